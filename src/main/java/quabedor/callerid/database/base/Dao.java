package quabedor.callerid.database.base;

import java.util.Collection;

/**
 * Operations of a table on one kind of row.
 */
public interface Dao<T> {
	void save(T object);

	void update(T object);

	void delete(T object);

	Collection<T> getAll();
}
