/*
 * Immutable description of a named, typed column with a length and a fill length.
 */
package app.schema;

public class Column {
    public final String name;
    public final String type;
    public final int length;
    /**
     * Stays 0 unless the four-argument constructor supplies a value.
     */
    public final int fillLength;

    /**
     * Neither constructor checks its arguments, so null names or negative lengths are stored as
     * given.
     */
    public Column(String name, String type, int length) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.fillLength = 0;
    }

    public Column(String name, String type, int length, int fillLength) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.fillLength = fillLength;
    }
}
