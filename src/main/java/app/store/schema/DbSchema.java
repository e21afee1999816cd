package app.store.schema;

import h.k.b.c;

/**
 * Fixed names for the local store: one table with an id column and a response column.
 */
public final class DbSchema
{
    public static final Companion companion;
    static {
        companion = new Companion((c)null);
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
     * The same id is returned on every call, so callers keyed by it always address one row.
     */
    public static final String getRecordId() {
        return "1";
    }

    public static final String getResponseColumn() {
        return "response";
    }

    /**
     * These methods repeat the literals of the static getters and discard the static results.
     * Changing a value means editing both places.
     */
    public static final class Companion
    {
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

        /**
         * The marker is unused; the static initializer passes null.
         */
        public Companion(c defaultConstructorMarker) {
        }
    }
}
