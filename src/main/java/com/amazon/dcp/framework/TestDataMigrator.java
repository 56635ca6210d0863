/*
 * Accepts every migration request and the completion signal without doing anything or throwing.
 */
package com.amazon.dcp.framework;

public class TestDataMigrator extends MockDataMigrator {

	@Override
	public void migrateDatabase(String databaseName)
			throws DataMigrationException {
		;
	}

	@Override
	public void migrationComplete() {
		;
	}

	@Override
	public void migrateDatabase(String databaseName, long timeoutSeconds)
			throws DataMigrationException {
		;
	}

}
