/* Stand-in for the device platform's settings-search contract (not served): the values of the
 * platform's hidden android.provider.SearchIndexablesContract. */
package amazon.provider.v25;

public final class SearchIndexablesContract {
    public static final String[] INDEXABLES_XML_RES_COLUMNS =
            android.provider.SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS;
    public static final String[] INDEXABLES_RAW_COLUMNS =
            android.provider.SearchIndexablesContract.INDEXABLES_RAW_COLUMNS;
    public static final String[] NON_INDEXABLES_KEYS_COLUMNS =
            android.provider.SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS;
    public static final int COLUMN_INDEX_RAW_RANK = android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_RANK;
    public static final int COLUMN_INDEX_RAW_TITLE = android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_TITLE;
    public static final int COLUMN_INDEX_RAW_SUMMARY_ON =
            android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_SUMMARY_ON;
    public static final int COLUMN_INDEX_RAW_INTENT_ACTION =
            android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_ACTION;
    public static final int COLUMN_INDEX_RAW_INTENT_TARGET_PACKAGE =
            android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_PACKAGE;
    public static final int COLUMN_INDEX_RAW_INTENT_TARGET_CLASS =
            android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_CLASS;
    public static final int COLUMN_INDEX_RAW_KEY = android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_KEY;

    private SearchIndexablesContract() {
    }
}
