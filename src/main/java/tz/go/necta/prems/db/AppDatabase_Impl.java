/*
 * Defines the on-device SQLite schema of ten tables through Room and hands out one data-access
 * object per table group. Room's open helper drives the delegate below: on first creation it runs
 * createAllTables and the onCreate callbacks; after a migration it runs validateMigration, which
 * fails fast if any table's shape differs from the declared one; on every open it turns on foreign
 * keys and starts invalidation tracking. The shared state is the open database held by the base
 * class, plus ten lazily built DAO instances, each made once and reused. clearAllTables empties
 * every table in one transaction and then compacts the file, and must not run on the main thread.
 */
package tz.go.necta.prems.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import tz.go.necta.prems.dao.BillDao;
import tz.go.necta.prems.dao.BillDao_Impl;
import tz.go.necta.prems.dao.ClassDao;
import tz.go.necta.prems.dao.ClassDao_Impl;
import tz.go.necta.prems.dao.DistrictDao;
import tz.go.necta.prems.dao.DistrictDao_Impl;
import tz.go.necta.prems.dao.RegionDao;
import tz.go.necta.prems.dao.RegionDao_Impl;
import tz.go.necta.prems.dao.SchoolDao;
import tz.go.necta.prems.dao.SchoolDao_Impl;
import tz.go.necta.prems.dao.StudentDao;
import tz.go.necta.prems.dao.StudentDao_Impl;
import tz.go.necta.prems.dao.TransferIncomingDao;
import tz.go.necta.prems.dao.TransferIncomingDao_Impl;
import tz.go.necta.prems.dao.TransferOutgoingDao;
import tz.go.necta.prems.dao.TransferOutgoingDao_Impl;
import tz.go.necta.prems.dao.TransferReservationDao;
import tz.go.necta.prems.dao.TransferReservationDao_Impl;
import tz.go.necta.prems.dao.UserDao;
import tz.go.necta.prems.dao.UserDao_Impl;

/**
 * Concrete database whose schema version, table set and DAO wiring are fixed here; the abstract
 * parent declares the DAO accessors that the methods at the end of the class implement.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so the unlocked null check in its accessor sees a fully built
   * instance published by another thread; the fields start null and are filled at most once under
   * the class's own lock.
   */
  private volatile StudentDao _studentDao;

  private volatile ClassDao _classDao;

  private volatile SchoolDao _schoolDao;

  private volatile RegionDao _regionDao;

  private volatile DistrictDao _districtDao;

  private volatile TransferOutgoingDao _transferOutgoingDao;

  private volatile TransferIncomingDao _transferIncomingDao;

  private volatile TransferReservationDao _transferReservationDao;

  private volatile UserDao _userDao;

  private volatile BillDao _billDao;

  /**
   * Builds the SQLite open helper that Room uses for every connection: the delegate supplies
   * schema creation, drop, open and validation steps, and the two hash strings passed after it let
   * Room tell whether the stored schema matches this one.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is constructed with schema version 1; moving to a new version needs a matching
    // change here together with a migration or a destructive fallback, or opening an older file
    // fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Students point at schools through school_id, which matches schools.remote_id rather than
        // the local id, so a school row must already exist with that remote_id before a student
        // referencing it can be inserted while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `students` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `registration_type` INTEGER NOT NULL, `number` INTEGER NOT NULL, `remote_id` INTEGER, `registration_number` TEXT, `first_name` TEXT, `other_name` TEXT, `surname` TEXT, `sex` TEXT, `stream` TEXT, `psle_number` TEXT, `psle_year` INTEGER NOT NULL, `distance_from_home` REAL NOT NULL, `prem_number` TEXT, `date_of_birth` TEXT, `disability` TEXT, `photo` TEXT, `class_id` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `is_disqualified` INTEGER NOT NULL, `parenting_status` INTEGER NOT NULL, `id_number` TEXT, `birth_certificate_nuber` TEXT, `is_repeater` INTEGER NOT NULL, `guardian_full_name` TEXT, `guardian_relation` TEXT, `address` TEXT, `physical_address` TEXT, `guardian_phone_number` TEXT, `guardian_address` TEXT, `guardian_physical_address` TEXT, `guardian_occupation` TEXT, `guardian_education_level` INTEGER NOT NULL, `guardian_email` TEXT, `guardian_sex` TEXT, `is_transferred` INTEGER NOT NULL, `country_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `reason` TEXT, `created` TEXT, `modified` TEXT, FOREIGN KEY(`school_id`) REFERENCES `schools`(`remote_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Indexes on the child columns of foreign keys let SQLite find dependent students quickly
        // when a school row is deleted or its remote_id changes and the cascade has to run.
        _db.execSQL("CREATE  INDEX `index_students_school_id` ON `students` (`school_id`)");
        _db.execSQL("CREATE  INDEX `index_students_class_id` ON `students` (`class_id`)");
        // The unique index makes remote_id a lookup key for students, but the column is nullable,
        // and SQLite lets any number of rows hold NULL under a unique index, so several
        // not-yet-synced students may coexist.
        _db.execSQL("CREATE UNIQUE INDEX `index_students_remote_id` ON `students` (`remote_id`)");
        // Schools reference districts.remote_id; with cascades on both delete and update, removing
        // a district removes its schools, and through them their students and bills.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schools` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `district_id` INTEGER NOT NULL, `remote_id` INTEGER NOT NULL, `name` TEXT, `number` TEXT, `ownership` TEXT, `created` TEXT, `modified` TEXT, FOREIGN KEY(`district_id`) REFERENCES `districts`(`remote_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_schools_district_id` ON `schools` (`district_id`)");
        // This unique index is what lets students.school_id and bills.centre_remote_id use
        // schools.remote_id as a foreign-key parent; SQLite requires the parent column to be a
        // primary key or carry a unique index, and reports a foreign key mismatch otherwise.
        _db.execSQL("CREATE UNIQUE INDEX `index_schools_remote_id` ON `schools` (`remote_id`)");
        // Classes have no foreign key, so students.class_id is not checked against this table and
        // deleting a class leaves its students in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `regions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_id` INTEGER NOT NULL, `number` TEXT, `name` TEXT, `created` TEXT, `modified` TEXT)");
        // Unique remote_id is required because districts.region_id references it as a foreign-key
        // parent.
        _db.execSQL("CREATE UNIQUE INDEX `index_regions_remote_id` ON `regions` (`remote_id`)");
        // Districts hang under regions, so a region delete cascades through districts to schools
        // and then to students and bills, all within the same statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `districts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_id` INTEGER NOT NULL, `number` TEXT, `name` TEXT, `region_id` INTEGER NOT NULL, `created` TEXT, `modified` TEXT, FOREIGN KEY(`region_id`) REFERENCES `regions`(`remote_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX `index_districts_remote_id` ON `districts` (`remote_id`)");
        // Outgoing and incoming transfer tables have identical columns but no foreign keys, so
        // student and school ids stored here are not checked against the other tables and survive
        // their deletion.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transfers_outgoing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_id` INTEGER NOT NULL, `student_remote_id` INTEGER NOT NULL, `from_school_id` INTEGER NOT NULL, `to_school_id` INTEGER NOT NULL, `reason` TEXT, `transfer_date` TEXT, `accept_date` TEXT, `is_accepted` INTEGER NOT NULL, `created` TEXT, `modified` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_transfers_outgoing_remote_id` ON `transfers_outgoing` (`remote_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transfers_incoming` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_id` INTEGER NOT NULL, `student_remote_id` INTEGER NOT NULL, `from_school_id` INTEGER NOT NULL, `to_school_id` INTEGER NOT NULL, `reason` TEXT, `transfer_date` TEXT, `accept_date` TEXT, `is_accepted` INTEGER NOT NULL, `created` TEXT, `modified` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_transfers_incoming_remote_id` ON `transfers_incoming` (`remote_id`)");
        // Reservations carry no foreign keys, so destination_id and student_remote_id are stored
        // as plain integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transfer_reservations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_id` INTEGER NOT NULL, `destination_id` INTEGER NOT NULL, `student_remote_id` INTEGER NOT NULL, `reserved_by` INTEGER NOT NULL, `expire_time` TEXT, `created` TEXT, `modified` TEXT)");
        // The composite unique index allows at most one reservation row per pair of destination
        // and student; inserting a second row for the same pair violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX `index_transfer_reservations_destination_id_student_remote_id` ON `transfer_reservations` (`destination_id`, `student_remote_id`)");
        // Users use remote_id as a plain integer primary key with no autoincrement, so the caller
        // must supply it and two rows with the same remote_id conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`remote_id` INTEGER NOT NULL, `first_name` TEXT, `other_names` TEXT, `surname` TEXT, `username` TEXT, `local_password` TEXT, `remote_password` TEXT, `is_password_changed` INTEGER NOT NULL, `phone_number` TEXT, `email` TEXT, `school_id` INTEGER NOT NULL, PRIMARY KEY(`remote_id`))");
        // Bills reference schools through centre_remote_id, so deleting a school, or a district or
        // region above it, also deletes its bills.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bills` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_id` INTEGER NOT NULL, `eservice_bill_id` INTEGER NOT NULL, `control_number` TEXT, `payer_name` TEXT, `payer_phone` TEXT, `payer_email` TEXT, `amount` REAL NOT NULL, `equivalent_amount` REAL NOT NULL, `unit_amount` REAL NOT NULL, `quantity` INTEGER NOT NULL, `service_code` TEXT, `service_name` TEXT, `status` TEXT, `transaction_idx` TEXT, `transaction_amount` REAL NOT NULL, `currency` TEXT, `transaction_date` TEXT, `generated_date` TEXT, `expire_date` TEXT, `centre_remote_id` INTEGER NOT NULL, `remote_form_id` INTEGER NOT NULL, `created` TEXT, `modified` TEXT, FOREIGN KEY(`centre_remote_id`) REFERENCES `schools`(`remote_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX `index_bills_remote_id` ON `bills` (`remote_id`)");
        // Room's bookkeeping table is not listed in dropAllTables or the invalidation tracker, so
        // it outlives a drop and recreate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row uses a fixed id, so OR REPLACE overwrites the single stored hash on each run
        // instead of adding rows; this hash string is the same one passed to the open helper
        // below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dfb5692b364bfdf86ff29661c864b374\")");
      }

      // Used by Room when it rebuilds the schema from scratch, for example under a destructive
      // migration, after which createAllTables runs again; IF EXISTS keeps it from failing when a
      // table is absent.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `students`");
        _db.execSQL("DROP TABLE IF EXISTS `schools`");
        _db.execSQL("DROP TABLE IF EXISTS `classes`");
        _db.execSQL("DROP TABLE IF EXISTS `regions`");
        _db.execSQL("DROP TABLE IF EXISTS `districts`");
        _db.execSQL("DROP TABLE IF EXISTS `transfers_outgoing`");
        _db.execSQL("DROP TABLE IF EXISTS `transfers_incoming`");
        _db.execSQL("DROP TABLE IF EXISTS `transfer_reservations`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `bills`");
      }

      // Runs only when the database file is first created, after createAllTables, and forwards to
      // every callback registered on the database builder in registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered none, so the loop is skipped rather than
        // throwing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including the first, after any create or migration step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the connection in the base class first makes it visible to the invalidation
        // tracker and to code the callbacks below may call.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's change-recording state on this connection so observers of the ten
        // tables named in createInvalidationTracker are told about writes.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, so any writes they make already have foreign keys
        // enforced and are seen by the tracker.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called by Room after migrations have run; for each table it builds the expected layout,
      // reads the real one from the file and throws on the first difference, leaving the database
      // unusable until the migration produces exactly this schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity equals the 41 columns declared for students in createAllTables, and
        // every column there must appear in this map with the same type, nullability and key
        // position.
        final HashMap<String, TableInfo.Column> _columnsStudents = new HashMap<String, TableInfo.Column>(41);
        // The last argument is the column's position in the primary key: 1 marks the first and
        // only key column, 0 means it is not part of the key.
        _columnsStudents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStudents.put("registration_type", new TableInfo.Column("registration_type", "INTEGER", true, 0));
        _columnsStudents.put("number", new TableInfo.Column("number", "INTEGER", true, 0));
        // Nullable here (false) must agree with remote_id having no NOT NULL in the CREATE
        // statement, or validation fails even on a freshly created table.
        _columnsStudents.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0));
        _columnsStudents.put("registration_number", new TableInfo.Column("registration_number", "TEXT", false, 0));
        _columnsStudents.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsStudents.put("other_name", new TableInfo.Column("other_name", "TEXT", false, 0));
        _columnsStudents.put("surname", new TableInfo.Column("surname", "TEXT", false, 0));
        _columnsStudents.put("sex", new TableInfo.Column("sex", "TEXT", false, 0));
        _columnsStudents.put("stream", new TableInfo.Column("stream", "TEXT", false, 0));
        _columnsStudents.put("psle_number", new TableInfo.Column("psle_number", "TEXT", false, 0));
        _columnsStudents.put("psle_year", new TableInfo.Column("psle_year", "INTEGER", true, 0));
        _columnsStudents.put("distance_from_home", new TableInfo.Column("distance_from_home", "REAL", true, 0));
        _columnsStudents.put("prem_number", new TableInfo.Column("prem_number", "TEXT", false, 0));
        _columnsStudents.put("date_of_birth", new TableInfo.Column("date_of_birth", "TEXT", false, 0));
        _columnsStudents.put("disability", new TableInfo.Column("disability", "TEXT", false, 0));
        _columnsStudents.put("photo", new TableInfo.Column("photo", "TEXT", false, 0));
        _columnsStudents.put("class_id", new TableInfo.Column("class_id", "INTEGER", true, 0));
        _columnsStudents.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0));
        _columnsStudents.put("is_disqualified", new TableInfo.Column("is_disqualified", "INTEGER", true, 0));
        _columnsStudents.put("parenting_status", new TableInfo.Column("parenting_status", "INTEGER", true, 0));
        _columnsStudents.put("id_number", new TableInfo.Column("id_number", "TEXT", false, 0));
        _columnsStudents.put("birth_certificate_nuber", new TableInfo.Column("birth_certificate_nuber", "TEXT", false, 0));
        _columnsStudents.put("is_repeater", new TableInfo.Column("is_repeater", "INTEGER", true, 0));
        _columnsStudents.put("guardian_full_name", new TableInfo.Column("guardian_full_name", "TEXT", false, 0));
        _columnsStudents.put("guardian_relation", new TableInfo.Column("guardian_relation", "TEXT", false, 0));
        _columnsStudents.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsStudents.put("physical_address", new TableInfo.Column("physical_address", "TEXT", false, 0));
        _columnsStudents.put("guardian_phone_number", new TableInfo.Column("guardian_phone_number", "TEXT", false, 0));
        _columnsStudents.put("guardian_address", new TableInfo.Column("guardian_address", "TEXT", false, 0));
        _columnsStudents.put("guardian_physical_address", new TableInfo.Column("guardian_physical_address", "TEXT", false, 0));
        _columnsStudents.put("guardian_occupation", new TableInfo.Column("guardian_occupation", "TEXT", false, 0));
        _columnsStudents.put("guardian_education_level", new TableInfo.Column("guardian_education_level", "INTEGER", true, 0));
        _columnsStudents.put("guardian_email", new TableInfo.Column("guardian_email", "TEXT", false, 0));
        _columnsStudents.put("guardian_sex", new TableInfo.Column("guardian_sex", "TEXT", false, 0));
        _columnsStudents.put("is_transferred", new TableInfo.Column("is_transferred", "INTEGER", true, 0));
        _columnsStudents.put("country_id", new TableInfo.Column("country_id", "INTEGER", true, 0));
        _columnsStudents.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsStudents.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
        _columnsStudents.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsStudents.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        // Foreign keys are compared by parent table, update and delete actions and the paired
        // child and parent column lists, so changing CASCADE to another action in the SQL without
        // changing it here throws.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudents = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysStudents.add(new TableInfo.ForeignKey("schools", "CASCADE", "CASCADE", Arrays.asList("school_id"), Arrays.asList("remote_id")));
        // All three indexes must exist with the same names, uniqueness and columns, so renaming an
        // index in createAllTables requires the same rename here.
        final HashSet<TableInfo.Index> _indicesStudents = new HashSet<TableInfo.Index>(3);
        _indicesStudents.add(new TableInfo.Index("index_students_school_id", false, Arrays.asList("school_id")));
        _indicesStudents.add(new TableInfo.Index("index_students_class_id", false, Arrays.asList("class_id")));
        _indicesStudents.add(new TableInfo.Index("index_students_remote_id", true, Arrays.asList("remote_id")));
        // TableInfo.read pulls the actual columns, foreign keys and indexes from the open database
        // so they can be compared with the expected layout built just above.
        final TableInfo _infoStudents = new TableInfo("students", _columnsStudents, _foreignKeysStudents, _indicesStudents);
        final TableInfo _existingStudents = TableInfo.read(_db, "students");
        // A mismatch stops the open with a message showing both layouts, so the expected and found
        // text can be compared directly to find the differing column or key.
        if (! _infoStudents.equals(_existingStudents)) {
          throw new IllegalStateException("Migration didn't properly handle students(tz.go.necta.prems.model.Student).\n"
                  + " Expected:\n" + _infoStudents + "\n"
                  + " Found:\n" + _existingStudents);
        }
        // Schools expect 8 columns, one foreign key to districts and two indexes, matching the
        // CREATE statement for schools.
        final HashMap<String, TableInfo.Column> _columnsSchools = new HashMap<String, TableInfo.Column>(8);
        _columnsSchools.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSchools.put("district_id", new TableInfo.Column("district_id", "INTEGER", true, 0));
        _columnsSchools.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 0));
        _columnsSchools.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSchools.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsSchools.put("ownership", new TableInfo.Column("ownership", "TEXT", false, 0));
        _columnsSchools.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsSchools.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchools = new HashSet<TableInfo.ForeignKey>(1);
        // Child column district_id pairs with parent column remote_id; the two lists are matched
        // by position.
        _foreignKeysSchools.add(new TableInfo.ForeignKey("districts", "CASCADE", "CASCADE", Arrays.asList("district_id"), Arrays.asList("remote_id")));
        final HashSet<TableInfo.Index> _indicesSchools = new HashSet<TableInfo.Index>(2);
        _indicesSchools.add(new TableInfo.Index("index_schools_district_id", false, Arrays.asList("district_id")));
        // Expected unique so it keeps qualifying as the foreign-key parent for students and bills.
        _indicesSchools.add(new TableInfo.Index("index_schools_remote_id", true, Arrays.asList("remote_id")));
        final TableInfo _infoSchools = new TableInfo("schools", _columnsSchools, _foreignKeysSchools, _indicesSchools);
        final TableInfo _existingSchools = TableInfo.read(_db, "schools");
        if (! _infoSchools.equals(_existingSchools)) {
          throw new IllegalStateException("Migration didn't properly handle schools(tz.go.necta.prems.model.School).\n"
                  + " Expected:\n" + _infoSchools + "\n"
                  + " Found:\n" + _existingSchools);
        }
        // Classes expect two columns and no keys or indexes; the empty sets must still be passed
        // so the comparison counts any extra index on the real table as a mismatch.
        final HashMap<String, TableInfo.Column> _columnsClasses = new HashMap<String, TableInfo.Column>(2);
        _columnsClasses.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsClasses.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClasses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClasses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClasses = new TableInfo("classes", _columnsClasses, _foreignKeysClasses, _indicesClasses);
        final TableInfo _existingClasses = TableInfo.read(_db, "classes");
        if (! _infoClasses.equals(_existingClasses)) {
          throw new IllegalStateException("Migration didn't properly handle classes(tz.go.necta.prems.model.Class).\n"
                  + " Expected:\n" + _infoClasses + "\n"
                  + " Found:\n" + _existingClasses);
        }
        // Regions expect 6 columns, no foreign keys and the single unique remote_id index that
        // districts rely on as a parent.
        final HashMap<String, TableInfo.Column> _columnsRegions = new HashMap<String, TableInfo.Column>(6);
        _columnsRegions.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRegions.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 0));
        _columnsRegions.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsRegions.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRegions.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsRegions.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegions = new HashSet<TableInfo.Index>(1);
        _indicesRegions.add(new TableInfo.Index("index_regions_remote_id", true, Arrays.asList("remote_id")));
        final TableInfo _infoRegions = new TableInfo("regions", _columnsRegions, _foreignKeysRegions, _indicesRegions);
        final TableInfo _existingRegions = TableInfo.read(_db, "regions");
        if (! _infoRegions.equals(_existingRegions)) {
          throw new IllegalStateException("Migration didn't properly handle regions(tz.go.necta.prems.model.Region).\n"
                  + " Expected:\n" + _infoRegions + "\n"
                  + " Found:\n" + _existingRegions);
        }
        // Districts expect 7 columns with region_id NOT NULL, so every district must name a
        // region, and the foreign key checks that region exists.
        final HashMap<String, TableInfo.Column> _columnsDistricts = new HashMap<String, TableInfo.Column>(7);
        _columnsDistricts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDistricts.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 0));
        _columnsDistricts.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsDistricts.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDistricts.put("region_id", new TableInfo.Column("region_id", "INTEGER", true, 0));
        _columnsDistricts.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsDistricts.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistricts = new HashSet<TableInfo.ForeignKey>(1);
        // Mirrors the CASCADE on both update and delete from the districts CREATE statement.
        _foreignKeysDistricts.add(new TableInfo.ForeignKey("regions", "CASCADE", "CASCADE", Arrays.asList("region_id"), Arrays.asList("remote_id")));
        final HashSet<TableInfo.Index> _indicesDistricts = new HashSet<TableInfo.Index>(1);
        _indicesDistricts.add(new TableInfo.Index("index_districts_remote_id", true, Arrays.asList("remote_id")));
        final TableInfo _infoDistricts = new TableInfo("districts", _columnsDistricts, _foreignKeysDistricts, _indicesDistricts);
        final TableInfo _existingDistricts = TableInfo.read(_db, "districts");
        if (! _infoDistricts.equals(_existingDistricts)) {
          throw new IllegalStateException("Migration didn't properly handle districts(tz.go.necta.prems.model.District).\n"
                  + " Expected:\n" + _infoDistricts + "\n"
                  + " Found:\n" + _existingDistricts);
        }
        // Outgoing transfers expect 11 columns; is_accepted is NOT NULL here as in the SQL, so
        // each row must set it.
        final HashMap<String, TableInfo.Column> _columnsTransfersOutgoing = new HashMap<String, TableInfo.Column>(11);
        _columnsTransfersOutgoing.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTransfersOutgoing.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 0));
        _columnsTransfersOutgoing.put("student_remote_id", new TableInfo.Column("student_remote_id", "INTEGER", true, 0));
        _columnsTransfersOutgoing.put("from_school_id", new TableInfo.Column("from_school_id", "INTEGER", true, 0));
        _columnsTransfersOutgoing.put("to_school_id", new TableInfo.Column("to_school_id", "INTEGER", true, 0));
        _columnsTransfersOutgoing.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
        _columnsTransfersOutgoing.put("transfer_date", new TableInfo.Column("transfer_date", "TEXT", false, 0));
        _columnsTransfersOutgoing.put("accept_date", new TableInfo.Column("accept_date", "TEXT", false, 0));
        _columnsTransfersOutgoing.put("is_accepted", new TableInfo.Column("is_accepted", "INTEGER", true, 0));
        _columnsTransfersOutgoing.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsTransfersOutgoing.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        // No foreign keys are expected, matching the CREATE statement, which declares none for
        // this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransfersOutgoing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransfersOutgoing = new HashSet<TableInfo.Index>(1);
        _indicesTransfersOutgoing.add(new TableInfo.Index("index_transfers_outgoing_remote_id", true, Arrays.asList("remote_id")));
        final TableInfo _infoTransfersOutgoing = new TableInfo("transfers_outgoing", _columnsTransfersOutgoing, _foreignKeysTransfersOutgoing, _indicesTransfersOutgoing);
        final TableInfo _existingTransfersOutgoing = TableInfo.read(_db, "transfers_outgoing");
        if (! _infoTransfersOutgoing.equals(_existingTransfersOutgoing)) {
          throw new IllegalStateException("Migration didn't properly handle transfers_outgoing(tz.go.necta.prems.model.TransferOutgoing).\n"
                  + " Expected:\n" + _infoTransfersOutgoing + "\n"
                  + " Found:\n" + _existingTransfersOutgoing);
        }
        // Incoming transfers are checked with the same 11-column layout as outgoing ones; a change
        // to one table's columns is not applied to the other automatically.
        final HashMap<String, TableInfo.Column> _columnsTransfersIncoming = new HashMap<String, TableInfo.Column>(11);
        _columnsTransfersIncoming.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTransfersIncoming.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 0));
        _columnsTransfersIncoming.put("student_remote_id", new TableInfo.Column("student_remote_id", "INTEGER", true, 0));
        _columnsTransfersIncoming.put("from_school_id", new TableInfo.Column("from_school_id", "INTEGER", true, 0));
        _columnsTransfersIncoming.put("to_school_id", new TableInfo.Column("to_school_id", "INTEGER", true, 0));
        _columnsTransfersIncoming.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
        _columnsTransfersIncoming.put("transfer_date", new TableInfo.Column("transfer_date", "TEXT", false, 0));
        _columnsTransfersIncoming.put("accept_date", new TableInfo.Column("accept_date", "TEXT", false, 0));
        _columnsTransfersIncoming.put("is_accepted", new TableInfo.Column("is_accepted", "INTEGER", true, 0));
        _columnsTransfersIncoming.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsTransfersIncoming.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransfersIncoming = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransfersIncoming = new HashSet<TableInfo.Index>(1);
        _indicesTransfersIncoming.add(new TableInfo.Index("index_transfers_incoming_remote_id", true, Arrays.asList("remote_id")));
        final TableInfo _infoTransfersIncoming = new TableInfo("transfers_incoming", _columnsTransfersIncoming, _foreignKeysTransfersIncoming, _indicesTransfersIncoming);
        final TableInfo _existingTransfersIncoming = TableInfo.read(_db, "transfers_incoming");
        if (! _infoTransfersIncoming.equals(_existingTransfersIncoming)) {
          throw new IllegalStateException("Migration didn't properly handle transfers_incoming(tz.go.necta.prems.model.TransferIncoming).\n"
                  + " Expected:\n" + _infoTransfersIncoming + "\n"
                  + " Found:\n" + _existingTransfersIncoming);
        }
        // Reservations expect 8 columns, and expire_time is nullable TEXT, so a row need not carry
        // an expiry.
        final HashMap<String, TableInfo.Column> _columnsTransferReservations = new HashMap<String, TableInfo.Column>(8);
        _columnsTransferReservations.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTransferReservations.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 0));
        _columnsTransferReservations.put("destination_id", new TableInfo.Column("destination_id", "INTEGER", true, 0));
        _columnsTransferReservations.put("student_remote_id", new TableInfo.Column("student_remote_id", "INTEGER", true, 0));
        _columnsTransferReservations.put("reserved_by", new TableInfo.Column("reserved_by", "INTEGER", true, 0));
        _columnsTransferReservations.put("expire_time", new TableInfo.Column("expire_time", "TEXT", false, 0));
        _columnsTransferReservations.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsTransferReservations.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransferReservations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransferReservations = new HashSet<TableInfo.Index>(1);
        // The column list order matters: an index on destination_id then student_remote_id is not
        // equal to one built the other way round.
        _indicesTransferReservations.add(new TableInfo.Index("index_transfer_reservations_destination_id_student_remote_id", true, Arrays.asList("destination_id", "student_remote_id")));
        final TableInfo _infoTransferReservations = new TableInfo("transfer_reservations", _columnsTransferReservations, _foreignKeysTransferReservations, _indicesTransferReservations);
        final TableInfo _existingTransferReservations = TableInfo.read(_db, "transfer_reservations");
        if (! _infoTransferReservations.equals(_existingTransferReservations)) {
          throw new IllegalStateException("Migration didn't properly handle transfer_reservations(tz.go.necta.prems.model.TransferReservation).\n"
                  + " Expected:\n" + _infoTransferReservations + "\n"
                  + " Found:\n" + _existingTransferReservations);
        }
        // Users expect 11 columns with no indexes besides the primary key, which is not listed as
        // an index.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(11);
        // remote_id is key position 1 and NOT NULL, matching PRIMARY KEY(`remote_id`) in the
        // CREATE statement.
        _columnsUsers.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 1));
        _columnsUsers.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsUsers.put("other_names", new TableInfo.Column("other_names", "TEXT", false, 0));
        _columnsUsers.put("surname", new TableInfo.Column("surname", "TEXT", false, 0));
        _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUsers.put("local_password", new TableInfo.Column("local_password", "TEXT", false, 0));
        _columnsUsers.put("remote_password", new TableInfo.Column("remote_password", "TEXT", false, 0));
        _columnsUsers.put("is_password_changed", new TableInfo.Column("is_password_changed", "INTEGER", true, 0));
        _columnsUsers.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUsers.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(tz.go.necta.prems.model.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Bills expect 24 columns; the REAL amount columns and integer quantity are NOT NULL, so
        // they must hold a value on every insert.
        final HashMap<String, TableInfo.Column> _columnsBills = new HashMap<String, TableInfo.Column>(24);
        _columnsBills.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBills.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 0));
        _columnsBills.put("eservice_bill_id", new TableInfo.Column("eservice_bill_id", "INTEGER", true, 0));
        _columnsBills.put("control_number", new TableInfo.Column("control_number", "TEXT", false, 0));
        _columnsBills.put("payer_name", new TableInfo.Column("payer_name", "TEXT", false, 0));
        _columnsBills.put("payer_phone", new TableInfo.Column("payer_phone", "TEXT", false, 0));
        _columnsBills.put("payer_email", new TableInfo.Column("payer_email", "TEXT", false, 0));
        _columnsBills.put("amount", new TableInfo.Column("amount", "REAL", true, 0));
        _columnsBills.put("equivalent_amount", new TableInfo.Column("equivalent_amount", "REAL", true, 0));
        _columnsBills.put("unit_amount", new TableInfo.Column("unit_amount", "REAL", true, 0));
        _columnsBills.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0));
        _columnsBills.put("service_code", new TableInfo.Column("service_code", "TEXT", false, 0));
        _columnsBills.put("service_name", new TableInfo.Column("service_name", "TEXT", false, 0));
        _columnsBills.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsBills.put("transaction_idx", new TableInfo.Column("transaction_idx", "TEXT", false, 0));
        _columnsBills.put("transaction_amount", new TableInfo.Column("transaction_amount", "REAL", true, 0));
        _columnsBills.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
        _columnsBills.put("transaction_date", new TableInfo.Column("transaction_date", "TEXT", false, 0));
        _columnsBills.put("generated_date", new TableInfo.Column("generated_date", "TEXT", false, 0));
        _columnsBills.put("expire_date", new TableInfo.Column("expire_date", "TEXT", false, 0));
        _columnsBills.put("centre_remote_id", new TableInfo.Column("centre_remote_id", "INTEGER", true, 0));
        _columnsBills.put("remote_form_id", new TableInfo.Column("remote_form_id", "INTEGER", true, 0));
        _columnsBills.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsBills.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBills = new HashSet<TableInfo.ForeignKey>(1);
        // centre_remote_id is the child column and schools.remote_id the parent, as in the CREATE
        // statement.
        _foreignKeysBills.add(new TableInfo.ForeignKey("schools", "CASCADE", "CASCADE", Arrays.asList("centre_remote_id"), Arrays.asList("remote_id")));
        final HashSet<TableInfo.Index> _indicesBills = new HashSet<TableInfo.Index>(1);
        _indicesBills.add(new TableInfo.Index("index_bills_remote_id", true, Arrays.asList("remote_id")));
        final TableInfo _infoBills = new TableInfo("bills", _columnsBills, _foreignKeysBills, _indicesBills);
        final TableInfo _existingBills = TableInfo.read(_db, "bills");
        if (! _infoBills.equals(_existingBills)) {
          throw new IllegalStateException("Migration didn't properly handle bills(tz.go.necta.prems.model.Bill).\n"
                  + " Expected:\n" + _infoBills + "\n"
                  + " Found:\n" + _existingBills);
        }
      }
    }, "dfb5692b364bfdf86ff29661c864b374", "b40c42e41d2ce1a9236034a00e9566c7");
    // A null configuration.name makes the underlying helper open an in-memory database instead of
    // a file, which is the standard behaviour of SQLite open helpers.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the builder decides which SQLite
    // implementation backs it; this delegate only supplies the callbacks.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Names every table whose writes should notify observers; a table left out here would never
   * trigger invalidation of queries that read it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The ten names match the tables created above, without room_master_table.
    return new InvalidationTracker(this, "students","schools","classes","regions","districts","transfers_outgoing","transfers_incoming","transfer_reservations","users","bills");
  }

  /**
   * Deletes every row from all ten tables but keeps the tables, indexes and stored hash, then
   * checkpoints and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below can take a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On Android 5.0 (API 21) and later, foreign-key checks are deferred inside the transaction;
    // older versions switch them off around it instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Runs all deletes in one transaction, so either every table is emptied or, if a delete
      // throws, none are.
      super.beginTransaction();
      // defer_foreign_keys moves constraint checks to commit time and is reset when the
      // transaction ends; once all tables are empty no violation remains to report.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Because of CASCADE, deleting schools here would remove remaining students and bills
      // anyway; the explicit deletes also cover tables with no foreign keys.
      _db.execSQL("DELETE FROM `students`");
      _db.execSQL("DELETE FROM `schools`");
      _db.execSQL("DELETE FROM `classes`");
      _db.execSQL("DELETE FROM `regions`");
      _db.execSQL("DELETE FROM `districts`");
      _db.execSQL("DELETE FROM `transfers_outgoing`");
      _db.execSQL("DELETE FROM `transfers_incoming`");
      _db.execSQL("DELETE FROM `transfer_reservations`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `bills`");
      // Without this mark, endTransaction in the finally block rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws, so the transaction is always closed and the connection is
      // not left inside it.
      super.endTransaction();
      // Turns foreign keys back on for older versions, restoring the state onOpen set; newer
      // versions never switched them off.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies write-ahead log pages into the main file; the cursor is closed
      // right away because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single StudentDao for this database, building it on first use.
   */
  @Override
  public StudentDao studentDao() {
    // Fast path without locking once the volatile field is set.
    if (_studentDao != null) {
      return _studentDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from each
      // building an instance.
      synchronized(this) {
        if(_studentDao == null) {
          _studentDao = new StudentDao_Impl(this);
        }
        return _studentDao;
      }
    }
  }

  /**
   * Same lazy, once-only construction for the classes DAO, locking on this database object.
   */
  @Override
  public ClassDao classDao() {
    if (_classDao != null) {
      return _classDao;
    } else {
      synchronized(this) {
        if(_classDao == null) {
          _classDao = new ClassDao_Impl(this);
        }
        return _classDao;
      }
    }
  }

  /**
   * Lazy, once-only construction for the schools DAO; every caller receives the same instance.
   */
  @Override
  public SchoolDao schoolDao() {
    if (_schoolDao != null) {
      return _schoolDao;
    } else {
      synchronized(this) {
        if(_schoolDao == null) {
          _schoolDao = new SchoolDao_Impl(this);
        }
        return _schoolDao;
      }
    }
  }

  /**
   * Lazy, once-only construction for the regions DAO.
   */
  @Override
  public RegionDao regionDao() {
    if (_regionDao != null) {
      return _regionDao;
    } else {
      synchronized(this) {
        if(_regionDao == null) {
          _regionDao = new RegionDao_Impl(this);
        }
        return _regionDao;
      }
    }
  }

  /**
   * Lazy, once-only construction for the districts DAO.
   */
  @Override
  public DistrictDao districtDao() {
    if (_districtDao != null) {
      return _districtDao;
    } else {
      synchronized(this) {
        if(_districtDao == null) {
          _districtDao = new DistrictDao_Impl(this);
        }
        return _districtDao;
      }
    }
  }

  /**
   * Lazy, once-only construction for the outgoing-transfer DAO.
   */
  @Override
  public TransferOutgoingDao transferOutgoingDao() {
    if (_transferOutgoingDao != null) {
      return _transferOutgoingDao;
    } else {
      synchronized(this) {
        if(_transferOutgoingDao == null) {
          _transferOutgoingDao = new TransferOutgoingDao_Impl(this);
        }
        return _transferOutgoingDao;
      }
    }
  }

  /**
   * Lazy, once-only construction for the incoming-transfer DAO.
   */
  @Override
  public TransferIncomingDao transferIncomingDao() {
    if (_transferIncomingDao != null) {
      return _transferIncomingDao;
    } else {
      synchronized(this) {
        if(_transferIncomingDao == null) {
          _transferIncomingDao = new TransferIncomingDao_Impl(this);
        }
        return _transferIncomingDao;
      }
    }
  }

  /**
   * Lazy, once-only construction for the reservation DAO.
   */
  @Override
  public TransferReservationDao transferReservationDao() {
    if (_transferReservationDao != null) {
      return _transferReservationDao;
    } else {
      synchronized(this) {
        if(_transferReservationDao == null) {
          _transferReservationDao = new TransferReservationDao_Impl(this);
        }
        return _transferReservationDao;
      }
    }
  }

  /**
   * Lazy, once-only construction for the users DAO.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Lazy, once-only construction for the bills DAO; the accessor is named billsDao while its field
   * is _billDao.
   */
  @Override
  public BillDao billsDao() {
    if (_billDao != null) {
      return _billDao;
    } else {
      synchronized(this) {
        if(_billDao == null) {
          _billDao = new BillDao_Impl(this);
        }
        return _billDao;
      }
    }
  }
}
