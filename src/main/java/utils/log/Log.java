package utils.log;

/**
 * The project's named logger.
 */
public interface Log {

	void info(Object message);
}
