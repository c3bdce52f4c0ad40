/*
 * Converts objects to bytes and back with Java serialization, and chains the two into a deep copy.
 * Each failure is swallowed and appears only as a null result.
 */
package net.norsaro.common_defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class Serializer {
	private static ClassLoader loader;

	/** Serialize the given object to a byte array */
	public static byte[] serialize(Object object) {
		ObjectOutputStream objectOutputStream = null;
		ByteArrayOutputStream byteOutputStream = null;
		// The shared loader is set on every call, so the deserialize path never sees it unset.
		loader = Serializer.class.getClassLoader();
		byte[] bytes = null;

		try {
			byteOutputStream = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(byteOutputStream);
			// The object and everything it references must be Serializable; otherwise writeObject
			// throws and null is returned.
			objectOutputStream.writeObject(object);
			bytes = byteOutputStream.toByteArray();
		} catch (IOException e) {
			// FAILED
		} finally {
			try {
				objectOutputStream.flush();
				objectOutputStream.close();
				byteOutputStream.close();
			} catch (Exception ex) {
			}
		}

		return bytes;
	}

	/** Reconstruct an object from the given byte array */
	public static Object deserialize(byte[] input) {
		loader = Serializer.class.getClassLoader();

		ObjectInputStream objectInputStream = null;
		Object myObject = null;
		try {
			objectInputStream = new ObjectInputStream(new ByteArrayInputStream(input)) {
				// resolve classes through this class's loader
				@Override
				protected Class resolveClass(ObjectStreamClass objectStreamClass) throws IOException,
						ClassNotFoundException {
					// Loads each class by name through this class's loader, running its static
					// initializers, instead of using the stream's default lookup.
					return Class.forName(objectStreamClass.getName(), true, loader);
				}
			};
			myObject = objectInputStream.readObject();
		} catch (Exception e) {
			// FAILED
		} finally {
			try {
				objectInputStream.close();
			} catch (Exception e) {
			}
		}

		return myObject;
	}

	public static Object CloneObject(Object source) {
		byte[] buffer = serialize(source);
		// If serialize failed, the null buffer makes deserialize throw inside its try and return
		// null, so a failed copy also yields null.
		Object result = deserialize(buffer);
		return result;
	}
}
