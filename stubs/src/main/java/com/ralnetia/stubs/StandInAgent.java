package com.ralnetia.stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the agent of an OLAP server, which can't be had here. It answers on a loopback
 * port, keeps applications and databases in memory and holds no data.
 * <p>
 * Wire format, as the MaxL client's EssMaxlNetClient speaks it (numbers big endian, strings in
 * modified UTF-8 led by their length as an unsigned short): a request is its code as a short, then
 * its data; a response is a short status, 0 for success followed by the fields below, or 1 for an
 * error followed by the message number as an int and the offending text. An output tree is a
 * node: a short count and as many child nodes, or -1 and a string.
 * <ul>
 * <li>request 3, version: the int version the agent was started with.</li>
 * <li>request 2, a MaxL statement and the int op mode (1 parses only): the short verb (which
 * statement it is) and the short output scope, then by scope
 * <ul>
 * <li>1 (done): the int elapsed milliseconds and the int arity;</li>
 * <li>0 (table) and 3 (database statement): application and database name, the access and the
 * port as shorts, and from version 458752 on, the application type as a short and the locale;
 * then for 0 an int 1 and the table as a tree of rows, the header row first; for 3 the port is
 * an application port that takes request 1;</li>
 * <li>4 (MDX): an int 1 and the grid as a tree of axes, each the names of its members.</li>
 * </ul>
 * </li>
 * <li>request 1, on an application port, the int op mode: the statement handed over finishes
 * and the answer is the int elapsed milliseconds and the int arity.</li>
 * </ul>
 * Statements: create application A; create database A.B; drop application A; display
 * application; display database; execute calculation default on A.B; select ... on columns, ...
 * on rows from A.B.
 */
public class StandInAgent implements Runnable, Closeable {

    public static final int DEFAULT_VERSION = 458752;
    /** Message numbers of the errors it replies */
    public static final int ERR_UNKNOWN_STATEMENT = 1241100;
    public static final int ERR_NOT_HELD = 1241101;
    public static final int ERR_HELD_ALREADY = 1241103;

    private static final Pattern[] STATEMENTS = {
        Pattern.compile("create\\s+application\\s+(\\w+)", Pattern.CASE_INSENSITIVE),
        Pattern.compile("create\\s+database\\s+(\\w+)\\.(\\w+)", Pattern.CASE_INSENSITIVE),
        Pattern.compile("drop\\s+application\\s+(\\w+)", Pattern.CASE_INSENSITIVE),
        Pattern.compile("display\\s+application", Pattern.CASE_INSENSITIVE),
        Pattern.compile("display\\s+database", Pattern.CASE_INSENSITIVE),
        Pattern.compile("execute\\s+calculation\\s+default\\s+on\\s+(\\w+)\\.(\\w+)",
                Pattern.CASE_INSENSITIVE),
        Pattern.compile("select\\s+(.+?)\\s+on\\s+columns\\s*,\\s*(.+?)\\s+on\\s+rows\\s+from\\s+"
                + "(\\w+)\\.(\\w+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL) };

    private final ServerSocket m_server;
    private final int m_version;
    private Thread m_thread;
    private final Map<String, Set<String>> m_apps = new TreeMap<String, Set<String>>();

    /** Listens on the given loopback port, 0 for a free one */
    public StandInAgent(int port, int version) throws IOException {
        m_server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        m_version = version;
    }

    /** Usage: StandInAgent port [version] */
    public static void main(String[] args) throws IOException {
        new StandInAgent(Integer.parseInt(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_VERSION).run();
    }

    public int getPort() {
        return m_server.getLocalPort();
    }

    /** Serves in a thread of its own */
    public void start() {
        m_thread = new Thread(this, "stand-in agent");
        m_thread.setDaemon(true);
        m_thread.start();
    }

    /** Serves one connection after the other until closed */
    public void run() {
        while (!m_server.isClosed()) {
            try (Socket socket = m_server.accept()) {
                DataInputStream in = new DataInputStream(new BufferedInputStream(
                        socket.getInputStream()));
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                        socket.getOutputStream()));
                short request = in.readShort();
                if (request == 3) {
                    out.writeShort(0);
                    out.writeInt(m_version);
                } else if (request == 2) {
                    String statement = in.readUTF();
                    execute(statement.trim().replaceFirst(";$", "").trim(), in.readInt(), out);
                } else {
                    sm_error(out, ERR_UNKNOWN_STATEMENT, "request " + request);
                }
                out.flush();
            } catch (IOException e) {
                // closed, or the client went away: serve the next one
            }
        }
    }

    /** Stops listening; once its thread has left a pending accept, connections are refused */
    public void close() throws IOException {
        m_server.close();
        try {
            if (m_thread != null) {
                m_thread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void execute(String text, int opMode, DataOutputStream out) throws IOException {
        long start = System.currentTimeMillis();
        int verb = 0;
        Matcher m = null;
        while (verb < STATEMENTS.length && !(m = STATEMENTS[verb].matcher(text)).matches()) {
            verb++;
        }
        if (verb == STATEMENTS.length) {
            sm_error(out, ERR_UNKNOWN_STATEMENT, text);
            return;
        }

        boolean parseOnly = opMode == 1;
        String app = verb == 6 ? m.group(3) : m.groupCount() > 0 ? m.group(1) : null;
        String dbs = verb == 6 ? m.group(4) : m.groupCount() > 1 ? m.group(2) : null;
        Set<String> held = app == null ? null : m_apps.get(app);
        if (verb == 0 && held != null) {
            sm_error(out, ERR_HELD_ALREADY, app);
            return;
        } else if (verb != 0 && app != null && held == null) {
            sm_error(out, ERR_NOT_HELD, app);
            return;
        } else if (verb == 1 && held.contains(dbs)) {
            sm_error(out, ERR_HELD_ALREADY, app + "." + dbs);
            return;
        } else if ((verb == 5 || verb == 6) && !held.contains(dbs)) {
            sm_error(out, ERR_NOT_HELD, app + "." + dbs);
            return;
        }

        out.writeShort(0);
        out.writeShort(verb);
        if (parseOnly || verb < 3) {
            if (verb == 0 && !parseOnly) {
                m_apps.put(app, new TreeSet<String>());
            } else if (verb == 1 && !parseOnly) {
                held.add(dbs);
            } else if (verb == 2 && !parseOnly) {
                m_apps.remove(app);
            }
            out.writeShort(1);
            sm_done(out, start);
        } else if (verb == 6) {
            out.writeShort(4);
            out.writeInt(1);
            sm_writeTree(out, Arrays.asList(sm_members(m.group(1)), sm_members(m.group(2))));
        } else if (verb == 5) {
            out.writeShort(3);
            writeDatabase(out, app, dbs, startApplicationPort(start));
        } else {
            List<List<String>> table = new ArrayList<List<String>>();
            table.add(verb == 3 ? Arrays.asList("application")
                    : Arrays.asList("application", "database"));
            for (Map.Entry<String, Set<String>> entry : m_apps.entrySet()) {
                if (verb == 3) {
                    table.add(Arrays.asList(entry.getKey()));
                } else {
                    for (String name : entry.getValue()) {
                        table.add(Arrays.asList(entry.getKey(), name));
                    }
                }
            }
            out.writeShort(0);
            writeDatabase(out, "", "", 0);
            out.writeInt(1);
            sm_writeTree(out, table);
        }
    }

    /** Application and database fields of scopes 0 and 3; no security here, so access is 0 */
    private void writeDatabase(DataOutputStream out, String app, String dbs, int port)
            throws IOException {
        out.writeUTF(app);
        out.writeUTF(dbs);
        out.writeShort(0);
        out.writeShort(port);
        if (m_version >= 458752) {
            out.writeShort(0);
            out.writeUTF(Locale.getDefault().toString());
        }
    }

    /** Opens a port for one connection, on which the statement handed over finishes */
    private static int startApplicationPort(final long start) throws IOException {
        final ServerSocket appPort = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread("stand-in application port") {
            public void run() {
                try (ServerSocket server = appPort; Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                            socket.getOutputStream()));
                    if (in.readShort() == 1) {
                        in.readInt();
                        out.writeShort(0);
                        sm_done(out, start);
                    } else {
                        sm_error(out, ERR_UNKNOWN_STATEMENT, "request");
                    }
                    out.flush();
                } catch (IOException e) {
                    // the client went away
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        return appPort.getLocalPort();
    }

    /** Writes the elapsed time and arity 0 */
    private static void sm_done(DataOutputStream out, long start) throws IOException {
        out.writeInt((int) (System.currentTimeMillis() - start));
        out.writeInt(0);
    }

    private static void sm_error(DataOutputStream out, int number, String text)
            throws IOException {
        out.writeShort(1);
        out.writeInt(number);
        out.writeUTF(text);
    }

    /** Member names of an axis such as {a, b} */
    private static List<String> sm_members(String axis) {
        return Arrays.asList(axis.replaceAll("^\\s*\\{|\\}\\s*$", "").trim().split("\\s*,\\s*"));
    }

    private static void sm_writeTree(DataOutputStream out, Object node) throws IOException {
        if (node instanceof String) {
            out.writeShort(-1);
            out.writeUTF((String) node);
            return;
        }
        List<?> children = (List<?>) node;
        out.writeShort(children.size());
        for (Object child : children) {
            sm_writeTree(out, child);
        }
    }
}
