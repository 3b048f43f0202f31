package com.jallanex.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    // serialize the given object to a text string
    public static String serialize(Serializable obj) throws IOException {
        // A null object becomes the empty string, which deserialize turns back into null.
        if (obj == null) return "";
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(obj);
        // Closing flushes the stream's buffer, so it must come before toByteArray or the tail
        // bytes are lost.
        objStream.close();
        return encodeBytes(serialObj.toByteArray());
    }

    // serialize the given object to a text string
    public static String serialize(Object obj) throws IOException {
        if (obj == null) return "";
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(obj);
        objStream.close();
        return encodeBytes(serialObj.toByteArray());
    }

    // Deserializes a single object from a text string and returns it.
    public static Object deserialize(String str) throws IOException, ClassNotFoundException {
        if (str == null || str.length() == 0) return null;
        ByteArrayInputStream serialObj = new ByteArrayInputStream(decodeBytes(str));
        ObjectInputStream objStream = new ObjectInputStream(serialObj);
        return objStream.readObject();
    }

    // Serializing a byte array to a text string
    static public String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: (byte)0xF0 >> 4 is -1, and masking gives 15.
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }
        return strBuf.toString();
    }

    // Converting a text string to its byte array representation (the
    // inverse of <code>encodeBytes</code>).
    static public byte[] decodeBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            // Byte arithmetic wraps, so "pa" gives 240 cast to -16, which is 0xF0.
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }

}
