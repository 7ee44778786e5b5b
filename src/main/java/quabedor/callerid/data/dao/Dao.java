package quabedor.callerid.data.dao;

import java.util.List;

/**
 * Operations of the user table.
 */
public interface Dao<T> {
	void saveUser(T user);

	void insertUser(T user);

	void removeUser(T user);

	List<T> getAllUsers();
}
