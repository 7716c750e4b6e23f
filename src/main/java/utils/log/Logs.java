package utils.log;

import org.apache.commons.logging.LogFactory;

/**
 * Hands out the project's loggers, backed by commons-logging.
 */
public class Logs {

	public static Log getLog(String name) {
		return LogFactory.getLog(name)::info;
	}
}
