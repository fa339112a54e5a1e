package org.ksoap2;

import java.io.IOException;

// Stand-in for ksoap2's SoapFault: what bodyIn holds when the answer is a soap:Fault.
public class SoapFault extends IOException
{
	public SoapFault(String message)
	{
		super(message);
	}
}
