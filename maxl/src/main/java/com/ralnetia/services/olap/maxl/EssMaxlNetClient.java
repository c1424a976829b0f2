package com.ralnetia.services.olap.maxl;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Network calls of a MaxL session, over one socket to the server at a time. All numbers are big
 * endian.
 * <ul>
 * <li>A request is its code as a short, then its data, each item in the form of its type: 2 a
 * char, 4 a short, 6 an int, 10 and 16 a string (modified UTF-8, led by its length as an
 * unsigned short).</li>
 * <li>A response starts with a short status: 0 for success, then the fields of the request;
 * anything else for an error, then the message number as an int and the offending text as a
 * string.</li>
 * <li>An output tree is a node: a short count, then as many child nodes, or -1, then a string.
 * </li>
 * </ul>
 */
public class EssMaxlNetClient {

    /** Opens the socket to the given host and port */
    public static void EpNetConnect(EssMaxlSessionInfo ssnInfo, String serverName, int port)
            throws IOException {
        ssnInfo.m_socket = new Socket(serverName, port);
        ssnInfo.m_in = new DataInputStream(ssnInfo.m_socket.getInputStream());
    }

    /** Starts a request; its data is buffered up to bufSize bytes until the response is read */
    public static void EpNetSendRequest(EssMaxlSessionInfo ssnInfo, short bufSize, short request)
            throws IOException {
        ssnInfo.m_out = new DataOutputStream(new BufferedOutputStream(
                ssnInfo.m_socket.getOutputStream(), bufSize));
        ssnInfo.m_out.writeShort(request);
    }

    /** Sends one item of data; a string is cut to maxLen characters where maxLen is above 0 */
    public static void EpNetSendData(EssMaxlSessionInfo ssnInfo, Object data, short type,
            int maxLen) throws IOException {
        DataOutputStream out = ssnInfo.m_out;
        switch (type) {
        case 2:
            out.writeChar(((Character) data).charValue());
            break;
        case 4:
            out.writeShort(((Short) data).shortValue());
            break;
        case 6:
            out.writeInt(((Integer) data).intValue());
            break;
        default:
            out.writeUTF(sm_bound((String) data, maxLen));
        }
    }

    /** Reads the response status; an error reply throws MaxLException with the server's message */
    public static void EpNetReceiveResponse(EssMaxlSessionInfo ssnInfo)
            throws IOException, MaxLException {
        ssnInfo.m_out.flush();
        if (ssnInfo.m_in.readShort() != 0) {
            int number = ssnInfo.m_in.readInt();
            throw new MaxLException(new Message(2, number, new Object[] { ssnInfo.m_in.readUTF() }));
        }
    }

    /** Reads a number of the given type: 4 gives a Short, 6 an Integer, 2 a Character */
    public static Object EpNetReceiveNumber(EssMaxlSessionInfo ssnInfo, short type)
            throws IOException {
        switch (type) {
        case 2:
            return new Character(ssnInfo.m_in.readChar());
        case 4:
            return new Short(ssnInfo.m_in.readShort());
        default:
            return new Integer(ssnInfo.m_in.readInt());
        }
    }

    /** Reads a number as an int; a short is read unsigned, as ports are */
    public static int EpNetReceiveInt(EssMaxlSessionInfo ssnInfo, short type) throws IOException {
        if (type == 4) {
            return ssnInfo.m_in.readUnsignedShort();
        }
        return ((Number) EpNetReceiveNumber(ssnInfo, type)).intValue();
    }

    public static Object EpNetReceiveString(EssMaxlSessionInfo ssnInfo, short type)
            throws IOException {
        return EpNetReceiveString(ssnInfo, type, 0);
    }

    /** Reads a string, cut to maxLen characters where maxLen is above 0 */
    public static Object EpNetReceiveString(EssMaxlSessionInfo ssnInfo, short type, int maxLen)
            throws IOException {
        return sm_bound(ssnInfo.m_in.readUTF(), maxLen);
    }

    /** Reads an output tree: a node with children becomes a List, a leaf its String */
    public static Object EpNetReceiveTree(EssMaxlSessionInfo ssnInfo, short type)
            throws IOException {
        short count = ssnInfo.m_in.readShort();
        if (count < 0) {
            return ssnInfo.m_in.readUTF();
        }
        List<Object> node = new ArrayList<Object>(count);
        for (int i = 0; i < count; i++) {
            node.add(EpNetReceiveTree(ssnInfo, type));
        }
        return node;
    }

    /** Closes the socket; nothing happens when it is closed already */
    public static void EpNetDisconnect(EssMaxlSessionInfo ssnInfo) throws IOException {
        Socket socket = ssnInfo.m_socket;
        ssnInfo.m_socket = null;
        ssnInfo.m_in = null;
        ssnInfo.m_out = null;
        if (socket != null) {
            socket.close();
        }
    }

    private static String sm_bound(String text, int maxLen) {
        return maxLen > 0 && text.length() > maxLen ? text.substring(0, maxLen) : text;
    }
}
