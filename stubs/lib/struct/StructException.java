package struct;

// Stand-in for JavaStruct's StructException: thrown when an object cannot be packed.
public class StructException extends Exception
{
	public StructException(String message)
	{
		super(message);
	}

	public StructException(Throwable cause)
	{
		super(cause);
	}
}
