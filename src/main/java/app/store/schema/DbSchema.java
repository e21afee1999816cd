/*
 * Holds the fixed names for the SQLite store: database name, version, table, id column, response
 * column and record id. The static getters and the Companion's instance getters return the same
 * literals, so callers of either style get matching values. The extra alias getters return those
 * same values under other names.
 */
package app.store.schema;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DbSchema
{
    /**
     * Created once when the class is initialised. The null argument only satisfies the marker
     * parameter.
     */
    public static final Companion Companion;
    static {
        Companion = new Companion(null);
    }

    public static final String getDbName() {
        return "BinauralBeats.db";
    }

    public static final int getDbVersion() {
        return 1;
    }

    public static final String getIdColumn() {
        return "id";
    }

    public static final String getTableName() {
        return "store_response";
    }

    /**
     * Only one record id exists, so getResponseId and getBinauralKey both resolve to "1" and
     * address the same row.
     */
    public static final String getRecordId() {
        return "1";
    }

    public static final String getResponseColumn() {
        return "response";
    }

    // Other names the callers use for the record id.
    public static final String getResponseId() {
        return getRecordId();
    }

    public static final String getBinauralKey() {
        return getRecordId();
    }

    public static final class Companion
    {
        /**
         * Each Companion getter calls the static getter, ignores its result and returns the
         * literal itself. Changing a value therefore means editing both places.
         */
        public final String getDbName() {
            DbSchema.getDbName();
            return "BinauralBeats.db";
        }

        public final int getDbVersion() {
            DbSchema.getDbVersion();
            return 1;
        }

        public final String getIdColumn() {
            DbSchema.getIdColumn();
            return "id";
        }

        public final String getTableName() {
            DbSchema.getTableName();
            return "store_response";
        }

        public final String getRecordId() {
            DbSchema.getRecordId();
            return "1";
        }

        public final String getResponseColumn() {
            DbSchema.getResponseColumn();
            return "response";
        }

        // Other names the store uses for the values above.
        public final String getDatabaseName() {
            return getDbName();
        }

        public final int getDatabaseVersion() {
            return getDbVersion();
        }

        /**
         * Returns the response column name, "response", not a stored value.
         */
        public final String getDefaultValue() {
            return getResponseColumn();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
