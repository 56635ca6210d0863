package com.amazon.dcp.framework;

/**
 * If a test uses the APIs of this class, then change this mock class
 * to implement the required functionality. If a dependency of an object
 * under test uses the APIs of this class, then simply change the
 * constructor of that object to accept a mock instance of this class.
 */
public class MockDataMigrator extends DataMigrator {

    /**
     * UnsupportedOperationException is unchecked, so callers that catch only
     * DataMigrationException will not catch it.
     */
    @Override
    public void migrateDatabase(final String databaseLocationPath) throws DataMigrationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateDatabase(final String databaseLocationPath, final long timeoutInMs) throws DataMigrationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws, so a test cannot mark a migration as finished through this mock.
     */
    @Override
    public void migrationComplete() {
        throw new UnsupportedOperationException();
    }
}
