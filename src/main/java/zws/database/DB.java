package zws.database;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered data sources, by name. A source added under a name already in use replaces it.
 */
public class DB {

	private static Map sources = new HashMap();

	public static synchronized void add(Database source) {
		sources.put(source.getName(), source);
	}
	public static synchronized void remove(Database source) {
		sources.remove(source.getName(), source);
	}
	public static synchronized Database source(String name) throws Exception {
		Database source = (Database) sources.get(name);
		if (null == source)
			throw new Exception("No data source named " + name);
		return source;
	}
}
