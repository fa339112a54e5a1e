// Stand-in of the app's backend: a group of its web service methods.
package standin;

/** The methods of one part of the app, answered from the backend's store. */
abstract class Methods {

	final Backend backend;
	final Store store;

	Methods(Backend backend) {
		this.backend = backend;
		this.store = backend.store;
	}

	/** The answer text of a call (RAW or DEC as the method wants), or null when the method is not one of this group. */
	abstract String answer(StandInServer.Call c);
}
