// Stand-in for room-rxjava3 (androidx.room.rxjava3), not served by the registry: a query that had to give a row gave none.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
