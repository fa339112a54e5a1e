package struct;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;

// Stand-in for JavaStruct (struct.JavaStruct.pack): packs the @StructField members of a @StructClass
// class in order, with no padding, in the given byte order.
public class JavaStruct
{
	public static byte[] pack(Object o, ByteOrder order) throws StructException
	{
		if (!o.getClass().isAnnotationPresent(StructClass.class))
		{
			throw new StructException(o.getClass().getName() + " is not a @StructClass");
		}
		// Only public fields, inherited ones included, are seen here, whereas JavaStruct can also
		// reach private fields through getters.
		Field[] fields = o.getClass().getFields();
		Arrays.sort(fields, new Comparator<Field>()
		{
			public int compare(Field a, Field b)
			{
				return orderOf(a) - orderOf(b);
			}
		});
		try
		{
			int size = 0;
			for (Field f : fields)
			{
				if (f.isAnnotationPresent(StructField.class))
				{
					size += size(f.get(o));
				}
			}
			ByteBuffer buffer = ByteBuffer.allocate(size).order(order);
			for (Field f : fields)
			{
				if (f.isAnnotationPresent(StructField.class))
				{
					put(buffer, f.get(o));
				}
			}
			return buffer.array();
		}
		catch (IllegalAccessException e)
		{
			throw new StructException(e);
		}
	}

	private static int orderOf(Field f)
	{
		StructField field = f.getAnnotation(StructField.class);
		return field == null ? Integer.MAX_VALUE : field.order();
	}

	/**
	 * Float, double, boolean, nested structs and arrays other than byte[] and char[] throw here,
	 * though JavaStruct packs them.
	 */
	private static int size(Object v) throws StructException
	{
		if (v instanceof Byte) return 1;
		if (v instanceof Short || v instanceof Character) return 2;
		if (v instanceof Integer) return 4;
		if (v instanceof Long) return 8;
		if (v instanceof byte[]) return ((byte[]) v).length;
		if (v instanceof char[]) return ((char[]) v).length * 2;
		throw new StructException("cannot pack " + v);
	}

	private static void put(ByteBuffer b, Object v)
	{
		if (v instanceof Byte) b.put((Byte) v);
		else if (v instanceof Short) b.putShort((Short) v);
		else if (v instanceof Character) b.putChar((Character) v);
		else if (v instanceof Integer) b.putInt((Integer) v);
		else if (v instanceof Long) b.putLong((Long) v);
		else if (v instanceof byte[]) b.put((byte[]) v);
		else for (char c : (char[]) v) b.putChar(c);
	}
}
