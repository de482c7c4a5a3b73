package zws.service.event.watcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import zws.application.Properties;
import zws.repository.ilink3.Ilink3EventListener;

/**
 * The event listeners named in the setting event.watchers, one kept for each name.
 */
public class EventWatcherSvc {

	private static Map listeners = new HashMap();

	public static Collection getPrototypeNames() {
		Collection names = new ArrayList();
		String setting = Properties.get("event.watchers");
		if (null != setting) {
			String[] split = setting.split(",");
			for (int i = 0; i < split.length; ++i)
				if (split[i].trim().length() > 0)
					names.add(split[i].trim());
		}
		return names;
	}
	/**
	 * Returns null for a name that is no prototype.
	 */
	public static synchronized Ilink3EventListener find(String name) {
		if (!getPrototypeNames().contains(name))
			return null;
		if (!listeners.containsKey(name))
			listeners.put(name, new Ilink3EventListener(name));
		return (Ilink3EventListener) listeners.get(name);
	}
}
