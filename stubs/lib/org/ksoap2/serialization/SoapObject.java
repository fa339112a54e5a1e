package org.ksoap2.serialization;

import java.util.ArrayList;

// Stand-in for ksoap2's SoapObject: a named element with ordered properties (name, value). A value is
// a String (text-only element) or a nested SoapObject; toString() gives ksoap2's name{a=1; b=2; } form.
public class SoapObject
{
	String namespace;
	String name;
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value)
	{
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index)
	{
		return values.get(index);
	}

	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder(name + "{");
		for (int i = 0; i < names.size(); i++)
		{
			s.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return s.append('}').toString();
	}
}
