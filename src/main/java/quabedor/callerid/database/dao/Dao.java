package quabedor.callerid.database.dao;

import java.util.Collection;

/**
 * Operations of the table classes on one kind of row. Each table implements the ones it supports;
 * the others do nothing.
 */
public interface Dao<T> {
	default void insert(T object) {
	}

	default void update(T object) {
	}

	default void delete(T object) {
	}

	default void add(T object) {
	}

	default void remove(T object) {
	}

	default void onSuccess(T object) {
	}

	default void onFailure(T object) {
	}

	default Collection<T> getAll() {
		return null;
	}

	default Collection<T> listAll() {
		return null;
	}

	default Collection<T> getContacts() {
		return null;
	}
}
