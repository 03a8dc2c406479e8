package compass.photo.camera.map.gps.gpsmapcamera_compass.shadows;

import android.database.CursorWindow;
import android.database.sqlite.SQLiteConnection;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import org.sqlite.core.CoreStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Test shadow: SQLite for the platform's SQLiteConnection through the sqlite-jdbc driver, whose jar
 * carries the native library for linux-aarch64 (Robolectric's own SQLite natives, in both its modes,
 * have none for it). Use with {@code @SQLiteMode(LEGACY)} so that CursorWindow keeps its plain-Java
 * shadow; this class fills windows through those shadowed natives.
 */
@Implements(value = SQLiteConnection.class, isInAndroidSdk = false)
public class ShadowJdbcSQLiteConnection {
    private static final Pattern LOCALIZED = Pattern.compile("\\b(LOCALIZED|UNICODE)\\b", Pattern.CASE_INSENSITIVE);
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Connection> CONNECTIONS = new ConcurrentHashMap<>();
    private static final Map<Long, PreparedStatement> STATEMENTS = new ConcurrentHashMap<>();
    private static final Map<Long, String> SQL = new ConcurrentHashMap<>();

    @Implementation
    protected static long nativeOpen(String path, int openFlags, String label, boolean enableTrace,
            boolean enableProfile, int lookasideSlotSize, int lookasideSlotCount) {
        try {
            Connection c = org.sqlite.JDBC.createConnection("jdbc:sqlite:" + path, new Properties());
            long ptr = NEXT.getAndIncrement();
            CONNECTIONS.put(ptr, c);
            return ptr;
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeClose(long connectionPtr) {
        try {
            CONNECTIONS.remove(connectionPtr).close();
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static long nativePrepareStatement(long connectionPtr, String sql) {
        // No localized collators here: like Robolectric's legacy shadow, they become NOCASE.
        String s = LOCALIZED.matcher(sql).replaceAll("NOCASE");
        try {
            PreparedStatement ps = CONNECTIONS.get(connectionPtr).prepareStatement(s);
            long ptr = NEXT.getAndIncrement();
            STATEMENTS.put(ptr, ps);
            SQL.put(ptr, s.trim().toUpperCase(Locale.ROOT));
            return ptr;
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeFinalizeStatement(long connectionPtr, long statementPtr) {
        SQL.remove(statementPtr);
        try {
            STATEMENTS.remove(statementPtr).close();
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static int nativeGetParameterCount(long connectionPtr, long statementPtr) {
        try {
            return STATEMENTS.get(statementPtr).getParameterMetaData().getParameterCount();
        } catch (SQLException e) {
            throw map(e);
        }
    }

    /** JDBC has no sqlite3_stmt_readonly: queries and pragmas that set nothing count as read-only. */
    @Implementation
    protected static boolean nativeIsReadOnly(long connectionPtr, long statementPtr) {
        String sql = SQL.get(statementPtr);
        return sql.startsWith("SELECT") || sql.startsWith("EXPLAIN")
                || (sql.startsWith("PRAGMA") && !sql.contains("="));
    }

    @Implementation
    protected static boolean nativeUpdatesTempOnly(long connectionPtr, long statementPtr) {
        return false;
    }

    @Implementation
    protected static int nativeGetColumnCount(long connectionPtr, long statementPtr) {
        try {
            return ((CoreStatement) STATEMENTS.get(statementPtr)).pointer.safeRunInt((db, ptr) -> db.column_count(ptr));
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static String nativeGetColumnName(long connectionPtr, long statementPtr, int index) {
        try {
            return ((CoreStatement) STATEMENTS.get(statementPtr)).pointer.safeRun((db, ptr) -> db.column_name(ptr, index));
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeBindNull(long connectionPtr, long statementPtr, int index) {
        try {
            STATEMENTS.get(statementPtr).setNull(index, Types.NULL);
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeBindLong(long connectionPtr, long statementPtr, int index, long value) {
        try {
            STATEMENTS.get(statementPtr).setLong(index, value);
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeBindDouble(long connectionPtr, long statementPtr, int index, double value) {
        try {
            STATEMENTS.get(statementPtr).setDouble(index, value);
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeBindString(long connectionPtr, long statementPtr, int index, String value) {
        try {
            STATEMENTS.get(statementPtr).setString(index, value);
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeBindBlob(long connectionPtr, long statementPtr, int index, byte[] value) {
        try {
            STATEMENTS.get(statementPtr).setBytes(index, value);
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeResetStatementAndClearBindings(long connectionPtr, long statementPtr) {
        try {
            STATEMENTS.get(statementPtr).clearParameters();
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static void nativeExecute(long connectionPtr, long statementPtr, boolean isPragmaStmt) {
        try {
            PreparedStatement ps = STATEMENTS.get(statementPtr);
            if (ps.execute()) {
                ps.getResultSet().close();
            }
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static long nativeExecuteForLong(long connectionPtr, long statementPtr) {
        try (ResultSet rs = firstRow(statementPtr)) {
            return rs.getLong(1);
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static String nativeExecuteForString(long connectionPtr, long statementPtr) {
        try (ResultSet rs = firstRow(statementPtr)) {
            return rs.getString(1);
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static int nativeExecuteForBlobFileDescriptor(long connectionPtr, long statementPtr) {
        return -1;
    }

    @Implementation
    protected static int nativeExecuteForChangedRowCount(long connectionPtr, long statementPtr) {
        nativeExecute(connectionPtr, statementPtr, false);
        return (int) nativeChanges(connectionPtr);
    }

    @Implementation
    protected static long nativeExecuteForLastInsertedRowId(long connectionPtr, long statementPtr) {
        nativeExecute(connectionPtr, statementPtr, false);
        if (nativeChanges(connectionPtr) == 0) {
            return -1;
        }
        return lastInsertRowId(connectionPtr);
    }

    /**
     * Like the platform's: rows before startPos are counted but not copied, and the result packs
     * startPos in the high and the row count in the low 32 bits. The plain-Java window never fills.
     */
    @Implementation
    protected static long nativeExecuteForCursorWindow(long connectionPtr, long statementPtr, long windowPtr,
            int startPos, int requiredPos, boolean countAllRows) {
        try {
            PreparedStatement ps = STATEMENTS.get(statementPtr);
            int columns = nativeGetColumnCount(connectionPtr, statementPtr);
            window("nativeClear", windowPtr);
            window("nativeSetNumColumns", windowPtr, ClassParameter.from(int.class, columns));
            int total = 0;
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    while (rs.next()) {
                        if (total++ < startPos) {
                            continue;
                        }
                        window("nativeAllocRow", windowPtr);
                        int row = total - 1 - startPos;
                        for (int c = 0; c < columns; c++) {
                            put(windowPtr, rs.getObject(c + 1), row, c);
                        }
                    }
                }
            }
            return ((long) startPos << 32) | total;
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static int nativeGetDbLookaside(long connectionPtr) {
        return 0;
    }

    @Implementation
    protected static void nativeRegisterLocalizedCollators(long connectionPtr, String locale) {
    }

    @Implementation
    protected static void nativeCancel(long connectionPtr) {
    }

    @Implementation
    protected static void nativeResetCancel(long connectionPtr, boolean cancelable) {
    }

    @Implementation
    protected static int nativeLastInsertRowId(long connectionPtr) {
        return (int) lastInsertRowId(connectionPtr);
    }

    private static long lastInsertRowId(long connectionPtr) {
        try (Statement s = CONNECTIONS.get(connectionPtr).createStatement();
             ResultSet rs = s.executeQuery("SELECT last_insert_rowid()")) {
            return rs.getLong(1);
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static long nativeChanges(long connectionPtr) {
        try {
            return ((org.sqlite.SQLiteConnection) CONNECTIONS.get(connectionPtr)).getDatabase().changes();
        } catch (SQLException e) {
            throw map(e);
        }
    }

    @Implementation
    protected static long nativeTotalChanges(long connectionPtr) {
        try {
            return ((org.sqlite.SQLiteConnection) CONNECTIONS.get(connectionPtr)).getDatabase().total_changes();
        } catch (SQLException e) {
            throw map(e);
        }
    }

    private static ResultSet firstRow(long statementPtr) throws SQLException {
        PreparedStatement ps = STATEMENTS.get(statementPtr);
        if (!ps.execute()) {
            throw new SQLiteDoneException();
        }
        ResultSet rs = ps.getResultSet();
        if (!rs.next()) {
            rs.close();
            throw new SQLiteDoneException();
        }
        return rs;
    }

    private static void put(long windowPtr, Object value, int row, int column) {
        ClassParameter<Long> w = ClassParameter.from(long.class, windowPtr);
        ClassParameter<Integer> r = ClassParameter.from(int.class, row);
        ClassParameter<Integer> c = ClassParameter.from(int.class, column);
        if (value == null) {
            window("nativePutNull", windowPtr, r, c);
        } else if (value instanceof Integer || value instanceof Long) {
            ReflectionHelpers.callStaticMethod(CursorWindow.class, "nativePutLong", w,
                    ClassParameter.from(long.class, ((Number) value).longValue()), r, c);
        } else if (value instanceof Double) {
            ReflectionHelpers.callStaticMethod(CursorWindow.class, "nativePutDouble", w,
                    ClassParameter.from(double.class, value), r, c);
        } else if (value instanceof byte[]) {
            ReflectionHelpers.callStaticMethod(CursorWindow.class, "nativePutBlob", w,
                    ClassParameter.from(byte[].class, value), r, c);
        } else {
            ReflectionHelpers.callStaticMethod(CursorWindow.class, "nativePutString", w,
                    ClassParameter.from(String.class, value.toString()), r, c);
        }
    }

    private static void window(String method, long windowPtr, ClassParameter<?>... more) {
        ClassParameter<?>[] args = new ClassParameter<?>[more.length + 1];
        args[0] = ClassParameter.from(long.class, windowPtr);
        System.arraycopy(more, 0, args, 1, more.length);
        ReflectionHelpers.callStaticMethod(CursorWindow.class, method, args);
    }

    /** SQLITE_CONSTRAINT (19) becomes the platform's constraint exception, as on a device. */
    private static SQLiteException map(SQLException e) {
        if (e instanceof org.sqlite.SQLiteException
                && (((org.sqlite.SQLiteException) e).getResultCode().code & 0xff) == 19) {
            return new SQLiteConstraintException(e.getMessage());
        }
        return new SQLiteException(e.getMessage(), e);
    }
}
