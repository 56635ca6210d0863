/* Stand-in for the device platform's settings-search provider base (not served): the platform's
 * hidden android.provider.SearchIndexablesProvider. */
package amazon.provider.v25;

public abstract class SearchIndexablesProvider extends android.provider.SearchIndexablesProvider {
}
