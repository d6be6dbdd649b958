/*
 * Dagger factory that opens the Room InfoDatabase named localDatabase with the provided Context,
 * registering two migrations and allowing queries on the main thread.
 */
package com.gartebex.di.core;

import android.content.Context;

import androidx.room.Room;

import com.gartebex.data.database.DatabaseMigrations;
import com.gartebex.data.database.InfoDatabase;

public final class InfoDatabaseFactory implements dagger.internal.Factory {
  private final StorageModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public InfoDatabaseFactory(StorageModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    // Each get call builds a new database instance; when it opens, Room applies the registered
    // migrations to bring an older schema forward.
    InfoDatabase database = Room.databaseBuilder(context, InfoDatabase.class, "localDatabase")
        .addMigrations(DatabaseMigrations.firstMigration(), DatabaseMigrations.secondMigration())
        .allowMainThreadQueries().build();
    return database;
  }
}
