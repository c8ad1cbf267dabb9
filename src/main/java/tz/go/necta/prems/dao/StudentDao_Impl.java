/*
 * Maps rows of the students table to and from Student objects through Room, and runs the count
 * queries that feed the student statistics screens. Insert, update and delete statements are built
 * once in the constructor and reused. Each public write method opens a transaction on the shared
 * RoomDatabase, runs one of these statements, marks the transaction successful and then ends it.
 * Plain reads bind a pooled RoomSQLiteQuery, copy each cursor row into a new object column by
 * column, and release the query and the cursor in finally. The LiveData reads keep their bound
 * query alive instead, and rerun it on the query executor whenever the invalidation tracker
 * reports a change to students.
 */
package tz.go.necta.prems.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.StudentStatistic;
import tz.go.necta.prems.model.StudentStatisticGender;

/**
 * The column names in the SQL below and the Student getters and setters called here must stay in
 * step with the students table. Reads look up columns by name and throw if one is missing, and
 * writes bind by position.
 */
@SuppressWarnings("unchecked")
public final class StudentDao_Impl extends StudentDao {
  /**
   * Shared database handle. Every adapter and statement below is bound to it, and each method's
   * transaction and query calls go through it, so all work shares one connection pool and one
   * invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Insert with OR ABORT. A constraint clash, such as a repeated value in a unique or primary key
   * column, aborts the statement and surfaces as an exception instead of being skipped.
   */
  private final EntityInsertionAdapter<Student> __insertionAdapterOfStudent;

  /**
   * The same insert with OR IGNORE, used by insertStudents and add. A row that would break a
   * constraint is skipped silently, and the rest of a batch still goes in.
   */
  private final EntityInsertionAdapter<Student> __insertionAdapterOfStudentIgnore;

  /**
   * Deletes by the local id alone. Every other field of the Student passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Student> __deletionAdapterOfStudent;

  /**
   * Rewrites every column of the row whose id matches. OR ABORT makes a constraint clash throw
   * instead of being skipped.
   */
  private final EntityDeletionOrUpdateAdapter<Student> __updateAdapterOfStudent;

  /**
   * Parameterless statement, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One-argument delete keyed on remote_id, not on the local id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * Builds all statement holders up front. None of them compiles its SQL here: each
   * SharedSQLiteStatement calls createQuery only when its statement is first acquired.
   */
  public StudentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudent = new EntityInsertionAdapter<Student>(__db) {
      @Override
      public String createQuery() {
        // The column list and its 41 placeholders must line up with bind indexes 1 to 41 below.
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a fresh rowid when id is an
        // integer primary key. Any nonzero id is stored as given.
        return "INSERT OR ABORT INTO `students`(`id`,`registration_type`,`number`,`remote_id`,`registration_number`,`first_name`,`other_name`,`surname`,`sex`,`stream`,`psle_number`,`psle_year`,`distance_from_home`,`prem_number`,`date_of_birth`,`disability`,`photo`,`class_id`,`school_id`,`is_disqualified`,`parenting_status`,`id_number`,`birth_certificate_nuber`,`is_repeater`,`guardian_full_name`,`guardian_relation`,`address`,`physical_address`,`guardian_phone_number`,`guardian_address`,`guardian_physical_address`,`guardian_occupation`,`guardian_education_level`,`guardian_email`,`guardian_sex`,`is_transferred`,`country_id`,`status`,`reason`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the compiled statement for one Student; index n feeds the n-th column in the list
      // above. Object-typed fields are checked for null and bound as SQL NULL, because a null
      // String or Integer can't go through bindString or bindLong. Primitive getters are bound
      // directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, Student value) {
        // Bound without a check. A value of 0 here is what nullif maps to NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRegistrationType());
        stmt.bindLong(3, value.getNumber());
        // remote_id is the one numeric field held as an Integer. Unboxing a null into bindLong
        // would throw, hence the check.
        if (value.getRemoteId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRemoteId());
        }
        if (value.getRegistrationNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegistrationNumber());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFirstName());
        }
        if (value.getOtherName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOtherName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSurname());
        }
        if (value.getSex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSex());
        }
        if (value.getStream() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStream());
        }
        if (value.getPsleNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPsleNumber());
        }
        stmt.bindLong(12, value.getPsleYear());
        // Stored as a REAL through bindDouble; the reads below bring it back with getFloat.
        stmt.bindDouble(13, value.getDistanceFromHome());
        if (value.getPremNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPremNumber());
        }
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDateOfBirth());
        }
        if (value.getDisability() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDisability());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPhoto());
        }
        stmt.bindLong(18, value.getClassId());
        stmt.bindLong(19, value.getSchoolId());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // statistics queries compare against exactly these two values.
        final int _tmp;
        _tmp = value.isDisqualified() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        stmt.bindLong(21, value.getParentingStatus());
        if (value.getIdNumber() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getIdNumber());
        }
        if (value.getBirthCertificateNumber() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBirthCertificateNumber());
        }
        // is_repeater is an int and is stored as given, with no boolean mapping.
        stmt.bindLong(24, value.getIsRepeater());
        if (value.getGuardianFullName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGuardianFullName());
        }
        if (value.getGuardianRelation() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getGuardianRelation());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAddress());
        }
        if (value.getPhysicalAddress() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhysicalAddress());
        }
        if (value.getGuardianPhoneNumber() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGuardianPhoneNumber());
        }
        if (value.getGuardianAddress() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getGuardianAddress());
        }
        if (value.getGuardianPhysicalAddress() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getGuardianPhysicalAddress());
        }
        if (value.getGuardianOccupation() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getGuardianOccupation());
        }
        stmt.bindLong(33, value.getGuardianEducationLevel());
        if (value.getGuardianEmail() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getGuardianEmail());
        }
        if (value.getGuardianSex() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getGuardianSex());
        }
        // is_transferred is a plain int. The list and statistics queries keep only rows where it
        // is 0 and skip every other value.
        stmt.bindLong(36, value.getIsTransferred());
        stmt.bindLong(37, value.getCountryId());
        stmt.bindLong(38, value.getStatus());
        if (value.getReason() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getReason());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(41);
        } else {
          // Last of the 41 indexes. Adding a column means extending the column list, the
          // placeholders and this bind sequence together, in every adapter.
          stmt.bindString(41, value.getModified());
        }
      }
    };
    // Twin of the adapter above, with OR IGNORE in place of OR ABORT. Its bind sequence is
    // identical, so a column change has to be made in both.
    this.__insertionAdapterOfStudentIgnore = new EntityInsertionAdapter<Student>(__db) {
      @Override
      public String createQuery() {
        // Same 41 columns and the same nullif(?, 0) handling of id as the ABORT variant.
        return "INSERT OR IGNORE INTO `students`(`id`,`registration_type`,`number`,`remote_id`,`registration_number`,`first_name`,`other_name`,`surname`,`sex`,`stream`,`psle_number`,`psle_year`,`distance_from_home`,`prem_number`,`date_of_birth`,`disability`,`photo`,`class_id`,`school_id`,`is_disqualified`,`parenting_status`,`id_number`,`birth_certificate_nuber`,`is_repeater`,`guardian_full_name`,`guardian_relation`,`address`,`physical_address`,`guardian_phone_number`,`guardian_address`,`guardian_physical_address`,`guardian_occupation`,`guardian_education_level`,`guardian_email`,`guardian_sex`,`is_transferred`,`country_id`,`status`,`reason`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Student value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRegistrationType());
        stmt.bindLong(3, value.getNumber());
        if (value.getRemoteId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRemoteId());
        }
        if (value.getRegistrationNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegistrationNumber());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFirstName());
        }
        if (value.getOtherName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOtherName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSurname());
        }
        if (value.getSex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSex());
        }
        if (value.getStream() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStream());
        }
        if (value.getPsleNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPsleNumber());
        }
        stmt.bindLong(12, value.getPsleYear());
        stmt.bindDouble(13, value.getDistanceFromHome());
        if (value.getPremNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPremNumber());
        }
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDateOfBirth());
        }
        if (value.getDisability() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDisability());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPhoto());
        }
        stmt.bindLong(18, value.getClassId());
        stmt.bindLong(19, value.getSchoolId());
        // Same 1/0 encoding of the disqualified flag as in the ABORT adapter, so rows written by
        // either adapter read back alike.
        final int _tmp;
        _tmp = value.isDisqualified() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        stmt.bindLong(21, value.getParentingStatus());
        if (value.getIdNumber() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getIdNumber());
        }
        if (value.getBirthCertificateNumber() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBirthCertificateNumber());
        }
        stmt.bindLong(24, value.getIsRepeater());
        if (value.getGuardianFullName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGuardianFullName());
        }
        if (value.getGuardianRelation() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getGuardianRelation());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAddress());
        }
        if (value.getPhysicalAddress() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhysicalAddress());
        }
        if (value.getGuardianPhoneNumber() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGuardianPhoneNumber());
        }
        if (value.getGuardianAddress() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getGuardianAddress());
        }
        if (value.getGuardianPhysicalAddress() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getGuardianPhysicalAddress());
        }
        if (value.getGuardianOccupation() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getGuardianOccupation());
        }
        stmt.bindLong(33, value.getGuardianEducationLevel());
        if (value.getGuardianEmail() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getGuardianEmail());
        }
        if (value.getGuardianSex() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getGuardianSex());
        }
        stmt.bindLong(36, value.getIsTransferred());
        stmt.bindLong(37, value.getCountryId());
        stmt.bindLong(38, value.getStatus());
        if (value.getReason() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getReason());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getModified());
        }
      }
    };
    // Delete adapter. handle and handleMultiple compile its SQL once and rebind it for each
    // entity.
    this.__deletionAdapterOfStudent = new EntityDeletionOrUpdateAdapter<Student>(__db) {
      @Override
      public String createQuery() {
        // Uses only the id parameter. A Student with no matching row deletes nothing and raises no
        // error.
        return "DELETE FROM `students` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Student value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter whose bind writes all 41 columns and then the key.
    this.__updateAdapterOfStudent = new EntityDeletionOrUpdateAdapter<Student>(__db) {
      @Override
      public String createQuery() {
        // SET lists every column, including id itself, and WHERE id = ? picks the row. The same id
        // is bound in both places, so a row's key never changes through this statement.
        return "UPDATE OR ABORT `students` SET `id` = ?,`registration_type` = ?,`number` = ?,`remote_id` = ?,`registration_number` = ?,`first_name` = ?,`other_name` = ?,`surname` = ?,`sex` = ?,`stream` = ?,`psle_number` = ?,`psle_year` = ?,`distance_from_home` = ?,`prem_number` = ?,`date_of_birth` = ?,`disability` = ?,`photo` = ?,`class_id` = ?,`school_id` = ?,`is_disqualified` = ?,`parenting_status` = ?,`id_number` = ?,`birth_certificate_nuber` = ?,`is_repeater` = ?,`guardian_full_name` = ?,`guardian_relation` = ?,`address` = ?,`physical_address` = ?,`guardian_phone_number` = ?,`guardian_address` = ?,`guardian_physical_address` = ?,`guardian_occupation` = ?,`guardian_education_level` = ?,`guardian_email` = ?,`guardian_sex` = ?,`is_transferred` = ?,`country_id` = ?,`status` = ?,`reason` = ?,`created` = ?,`modified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Student value) {
        // Index 1 is the SET value for id. The WHERE value comes last, at index 42.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRegistrationType());
        stmt.bindLong(3, value.getNumber());
        if (value.getRemoteId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRemoteId());
        }
        if (value.getRegistrationNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegistrationNumber());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFirstName());
        }
        if (value.getOtherName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOtherName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSurname());
        }
        if (value.getSex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSex());
        }
        if (value.getStream() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStream());
        }
        if (value.getPsleNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPsleNumber());
        }
        stmt.bindLong(12, value.getPsleYear());
        stmt.bindDouble(13, value.getDistanceFromHome());
        if (value.getPremNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPremNumber());
        }
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDateOfBirth());
        }
        if (value.getDisability() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDisability());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPhoto());
        }
        stmt.bindLong(18, value.getClassId());
        stmt.bindLong(19, value.getSchoolId());
        final int _tmp;
        _tmp = value.isDisqualified() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        stmt.bindLong(21, value.getParentingStatus());
        if (value.getIdNumber() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getIdNumber());
        }
        if (value.getBirthCertificateNumber() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBirthCertificateNumber());
        }
        stmt.bindLong(24, value.getIsRepeater());
        if (value.getGuardianFullName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGuardianFullName());
        }
        if (value.getGuardianRelation() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getGuardianRelation());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAddress());
        }
        if (value.getPhysicalAddress() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhysicalAddress());
        }
        if (value.getGuardianPhoneNumber() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGuardianPhoneNumber());
        }
        if (value.getGuardianAddress() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getGuardianAddress());
        }
        if (value.getGuardianPhysicalAddress() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getGuardianPhysicalAddress());
        }
        if (value.getGuardianOccupation() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getGuardianOccupation());
        }
        stmt.bindLong(33, value.getGuardianEducationLevel());
        if (value.getGuardianEmail() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getGuardianEmail());
        }
        if (value.getGuardianSex() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getGuardianSex());
        }
        stmt.bindLong(36, value.getIsTransferred());
        stmt.bindLong(37, value.getCountryId());
        stmt.bindLong(38, value.getStatus());
        if (value.getReason() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getReason());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getModified());
        }
        // WHERE parameter at index 42, the same id again. A Student whose id isn't in the table
        // updates no row and raises no error.
        stmt.bindLong(42, value.getId());
      }
    };
    // DELETE with no WHERE clause, so it removes every row in students.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM students";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The parameter is bound as a long in deleteByRemoteId. Rows with a NULL remote_id never
        // match, because NULL = value is not true in SQL.
        final String _query = "DELETE from students where remote_id =?";
        return _query;
      }
    };
  }

  /**
   * Inserts one student with the ABORT adapter and returns the rowid SQLite stored. A constraint
   * clash throws out of the try and skips setTransactionSuccessful, so the transaction rolls back.
   */
  @Override
  public long insert(Student student) {
    __db.beginTransaction();
    try {
      // For an id of 0, nullif lets SQLite choose the key, and this return value is how the caller
      // learns it. For a nonzero id, the rowid returned equals that id when id is the rowid
      // column.
      long _result = __insertionAdapterOfStudent.insertAndReturnId(student);
      // Without this call, endTransaction rolls the work back even when nothing threw.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction with the IGNORE adapter. Rows that clash are
   * skipped, and an error of another kind rolls back the whole batch. The result holds one id per
   * input in the same order, with -1 for each skipped row. Example: three students where the
   * second clashes give [rowid, -1, rowid]. An empty list gives an empty result.
   */
  @Override
  public List<Long> insertStudents(List<Student> students) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfStudentIgnore.insertAndReturnIdsList(students);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row insert through the IGNORE adapter with no return value, so the caller can't tell
   * whether the row was stored or skipped.
   */
  @Override
  public void add(Student student) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudentIgnore.insert(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with this student's id inside a transaction. A missing row is not an error.
   */
  @Override
  public void delete(Student student) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStudent.handle(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every student of the list in one transaction. A constraint clash on any of them
   * throws, and the updates already done roll back with it. Students whose id matches no row are
   * passed over.
   */
  @Override
  public void update(List<Student> students) {
    __db.beginTransaction();
    try {
      __updateAdapterOfStudent.handleMultiple(students);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row form of the update above, with the same abort and no-match behaviour.
   */
  @Override
  public void update(Student student) {
    __db.beginTransaction();
    try {
      __updateAdapterOfStudent.handle(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited implementation in a transaction, so its reads and writes commit or roll
   * back as one unit. Any other DAO methods it calls begin their own transactions inside this one.
   * On Android, nested transactions commit only when the outermost one ends successfully, and a
   * failed inner one rolls back the whole unit.
   */
  @Override
  public void insertOrUpdate(List<Student> students) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(students);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction begins and released only after it
   * ends. Because the release sits in finally, the compiled statement returns to its holder even
   * when the delete throws.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; this method discards it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes every row whose remote_id equals the argument. Several local rows sharing one remote
   * id are all removed, and no match is a silent no-op.
   */
  @Override
  public void deleteByRemoteId(final int studentRemoteId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRemoteId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The statement object is reused between calls, so this bind replaces whatever value the
      // previous call left in place.
      _stmt.bindLong(_argIndex, studentRemoteId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRemoteId.release(_stmt);
    }
  }

  /**
   * Returns the first row whose remote_id matches, or null when none does. With several matches,
   * which one comes first is not fixed, since the query has no ORDER BY. Runs without a
   * transaction.
   */
  @Override
  public Student getStudentByRemoteId(int remoteId) {
    final String _sql = "SELECT * FROM students WHERE remote_id = ?";
    // Takes a pooled query object sized for one argument. The release in finally hands it back to
    // the pool, so it must not be touched after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read, so the result doesn't
      // depend on the column order of SELECT *. A missing column throws IllegalArgumentException
      // at this point.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRegistrationType = _cursor.getColumnIndexOrThrow("registration_type");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfRegistrationNumber = _cursor.getColumnIndexOrThrow("registration_number");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfOtherName = _cursor.getColumnIndexOrThrow("other_name");
      final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfStream = _cursor.getColumnIndexOrThrow("stream");
      final int _cursorIndexOfPsleNumber = _cursor.getColumnIndexOrThrow("psle_number");
      final int _cursorIndexOfPsleYear = _cursor.getColumnIndexOrThrow("psle_year");
      final int _cursorIndexOfDistanceFromHome = _cursor.getColumnIndexOrThrow("distance_from_home");
      final int _cursorIndexOfPremNumber = _cursor.getColumnIndexOrThrow("prem_number");
      final int _cursorIndexOfDateOfBirth = _cursor.getColumnIndexOrThrow("date_of_birth");
      final int _cursorIndexOfDisability = _cursor.getColumnIndexOrThrow("disability");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
      final int _cursorIndexOfIsDisqualified = _cursor.getColumnIndexOrThrow("is_disqualified");
      final int _cursorIndexOfParentingStatus = _cursor.getColumnIndexOrThrow("parenting_status");
      final int _cursorIndexOfIdNumber = _cursor.getColumnIndexOrThrow("id_number");
      final int _cursorIndexOfBirthCertificateNumber = _cursor.getColumnIndexOrThrow("birth_certificate_nuber");
      final int _cursorIndexOfIsRepeater = _cursor.getColumnIndexOrThrow("is_repeater");
      final int _cursorIndexOfGuardianFullName = _cursor.getColumnIndexOrThrow("guardian_full_name");
      final int _cursorIndexOfGuardianRelation = _cursor.getColumnIndexOrThrow("guardian_relation");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPhysicalAddress = _cursor.getColumnIndexOrThrow("physical_address");
      final int _cursorIndexOfGuardianPhoneNumber = _cursor.getColumnIndexOrThrow("guardian_phone_number");
      final int _cursorIndexOfGuardianAddress = _cursor.getColumnIndexOrThrow("guardian_address");
      final int _cursorIndexOfGuardianPhysicalAddress = _cursor.getColumnIndexOrThrow("guardian_physical_address");
      final int _cursorIndexOfGuardianOccupation = _cursor.getColumnIndexOrThrow("guardian_occupation");
      final int _cursorIndexOfGuardianEducationLevel = _cursor.getColumnIndexOrThrow("guardian_education_level");
      final int _cursorIndexOfGuardianEmail = _cursor.getColumnIndexOrThrow("guardian_email");
      final int _cursorIndexOfGuardianSex = _cursor.getColumnIndexOrThrow("guardian_sex");
      final int _cursorIndexOfIsTransferred = _cursor.getColumnIndexOrThrow("is_transferred");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final Student _result;
      // Only the first row is used. moveToFirst returns false on an empty cursor, which leads to
      // the null result.
      if(_cursor.moveToFirst()) {
        _result = new Student();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setRegistrationType(_cursor.getInt(_cursorIndexOfRegistrationType));
        _result.setNumber(_cursor.getInt(_cursorIndexOfNumber));
        // Checked with isNull so that a NULL column becomes a null Integer instead of a number.
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        _result.setRegistrationNumber(_cursor.getString(_cursorIndexOfRegistrationNumber));
        _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _result.setOtherName(_cursor.getString(_cursorIndexOfOtherName));
        _result.setSurname(_cursor.getString(_cursorIndexOfSurname));
        _result.setSex(_cursor.getString(_cursorIndexOfSex));
        _result.setStream(_cursor.getString(_cursorIndexOfStream));
        _result.setPsleNumber(_cursor.getString(_cursorIndexOfPsleNumber));
        _result.setPsleYear(_cursor.getInt(_cursorIndexOfPsleYear));
        // distance_from_home was written as a double but is read back as a float.
        _result.setDistanceFromHome(_cursor.getFloat(_cursorIndexOfDistanceFromHome));
        _result.setPremNumber(_cursor.getString(_cursorIndexOfPremNumber));
        _result.setDateOfBirth(_cursor.getString(_cursorIndexOfDateOfBirth));
        _result.setDisability(_cursor.getString(_cursorIndexOfDisability));
        _result.setPhoto(_cursor.getString(_cursorIndexOfPhoto));
        _result.setClassId(_cursor.getInt(_cursorIndexOfClassId));
        _result.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
        // Reverse of the 1/0 encoding used on write. Any nonzero value counts as disqualified, so
        // a stored 2 would read as true.
        final boolean _tmpIsDisqualified;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDisqualified);
        _tmpIsDisqualified = _tmp != 0;
        _result.setDisqualified(_tmpIsDisqualified);
        _result.setParentingStatus(_cursor.getInt(_cursorIndexOfParentingStatus));
        _result.setIdNumber(_cursor.getString(_cursorIndexOfIdNumber));
        _result.setBirthCertificateNumber(_cursor.getString(_cursorIndexOfBirthCertificateNumber));
        _result.setIsRepeater(_cursor.getInt(_cursorIndexOfIsRepeater));
        _result.setGuardianFullName(_cursor.getString(_cursorIndexOfGuardianFullName));
        _result.setGuardianRelation(_cursor.getString(_cursorIndexOfGuardianRelation));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _result.setPhysicalAddress(_cursor.getString(_cursorIndexOfPhysicalAddress));
        _result.setGuardianPhoneNumber(_cursor.getString(_cursorIndexOfGuardianPhoneNumber));
        _result.setGuardianAddress(_cursor.getString(_cursorIndexOfGuardianAddress));
        _result.setGuardianPhysicalAddress(_cursor.getString(_cursorIndexOfGuardianPhysicalAddress));
        _result.setGuardianOccupation(_cursor.getString(_cursorIndexOfGuardianOccupation));
        _result.setGuardianEducationLevel(_cursor.getInt(_cursorIndexOfGuardianEducationLevel));
        _result.setGuardianEmail(_cursor.getString(_cursorIndexOfGuardianEmail));
        _result.setGuardianSex(_cursor.getString(_cursorIndexOfGuardianSex));
        _result.setIsTransferred(_cursor.getInt(_cursorIndexOfIsTransferred));
        _result.setCountryId(_cursor.getInt(_cursorIndexOfCountryId));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setReason(_cursor.getString(_cursorIndexOfReason));
        _result.setCreated(_cursor.getString(_cursorIndexOfCreated));
        _result.setModified(_cursor.getString(_cursorIndexOfModified));
      } else {
        _result = null;
      }
      // Returned after finally has closed the cursor. The Student holds only values already read,
      // not a reference to the cursor.
      return _result;
    } finally {
      // The cursor is closed and the query released on both a normal return and an exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all non-transferred students of one school as a new list, ordered by number, then sex,
   * then first_name. Rows that tie on all three keys come back in whatever order SQLite produces.
   * No match gives an empty list, never null.
   */
  @Override
  public List<Student> getAll(int schoolId) {
    // is_transferred = 0 excludes transferred rows, and also any row holding a value other than 0
    // in that column.
    final String _sql = "SELECT * FROM students WHERE is_transferred = 0 AND school_id = ? ORDER BY number, sex, first_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, schoolId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRegistrationType = _cursor.getColumnIndexOrThrow("registration_type");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfRegistrationNumber = _cursor.getColumnIndexOrThrow("registration_number");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfOtherName = _cursor.getColumnIndexOrThrow("other_name");
      final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfStream = _cursor.getColumnIndexOrThrow("stream");
      final int _cursorIndexOfPsleNumber = _cursor.getColumnIndexOrThrow("psle_number");
      final int _cursorIndexOfPsleYear = _cursor.getColumnIndexOrThrow("psle_year");
      final int _cursorIndexOfDistanceFromHome = _cursor.getColumnIndexOrThrow("distance_from_home");
      final int _cursorIndexOfPremNumber = _cursor.getColumnIndexOrThrow("prem_number");
      final int _cursorIndexOfDateOfBirth = _cursor.getColumnIndexOrThrow("date_of_birth");
      final int _cursorIndexOfDisability = _cursor.getColumnIndexOrThrow("disability");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
      final int _cursorIndexOfIsDisqualified = _cursor.getColumnIndexOrThrow("is_disqualified");
      final int _cursorIndexOfParentingStatus = _cursor.getColumnIndexOrThrow("parenting_status");
      final int _cursorIndexOfIdNumber = _cursor.getColumnIndexOrThrow("id_number");
      final int _cursorIndexOfBirthCertificateNumber = _cursor.getColumnIndexOrThrow("birth_certificate_nuber");
      final int _cursorIndexOfIsRepeater = _cursor.getColumnIndexOrThrow("is_repeater");
      final int _cursorIndexOfGuardianFullName = _cursor.getColumnIndexOrThrow("guardian_full_name");
      final int _cursorIndexOfGuardianRelation = _cursor.getColumnIndexOrThrow("guardian_relation");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPhysicalAddress = _cursor.getColumnIndexOrThrow("physical_address");
      final int _cursorIndexOfGuardianPhoneNumber = _cursor.getColumnIndexOrThrow("guardian_phone_number");
      final int _cursorIndexOfGuardianAddress = _cursor.getColumnIndexOrThrow("guardian_address");
      final int _cursorIndexOfGuardianPhysicalAddress = _cursor.getColumnIndexOrThrow("guardian_physical_address");
      final int _cursorIndexOfGuardianOccupation = _cursor.getColumnIndexOrThrow("guardian_occupation");
      final int _cursorIndexOfGuardianEducationLevel = _cursor.getColumnIndexOrThrow("guardian_education_level");
      final int _cursorIndexOfGuardianEmail = _cursor.getColumnIndexOrThrow("guardian_email");
      final int _cursorIndexOfGuardianSex = _cursor.getColumnIndexOrThrow("guardian_sex");
      final int _cursorIndexOfIsTransferred = _cursor.getColumnIndexOrThrow("is_transferred");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      // Sized from getCount, so a school with 40 matching students allocates room for 40 up front.
      final List<Student> _result = new ArrayList<Student>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once and ends at once
      // on an empty cursor.
      while(_cursor.moveToNext()) {
        final Student _item;
        _item = new Student();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setRegistrationType(_cursor.getInt(_cursorIndexOfRegistrationType));
        _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        _item.setRegistrationNumber(_cursor.getString(_cursorIndexOfRegistrationNumber));
        _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _item.setOtherName(_cursor.getString(_cursorIndexOfOtherName));
        _item.setSurname(_cursor.getString(_cursorIndexOfSurname));
        _item.setSex(_cursor.getString(_cursorIndexOfSex));
        _item.setStream(_cursor.getString(_cursorIndexOfStream));
        _item.setPsleNumber(_cursor.getString(_cursorIndexOfPsleNumber));
        _item.setPsleYear(_cursor.getInt(_cursorIndexOfPsleYear));
        _item.setDistanceFromHome(_cursor.getFloat(_cursorIndexOfDistanceFromHome));
        _item.setPremNumber(_cursor.getString(_cursorIndexOfPremNumber));
        _item.setDateOfBirth(_cursor.getString(_cursorIndexOfDateOfBirth));
        _item.setDisability(_cursor.getString(_cursorIndexOfDisability));
        _item.setPhoto(_cursor.getString(_cursorIndexOfPhoto));
        _item.setClassId(_cursor.getInt(_cursorIndexOfClassId));
        _item.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
        final boolean _tmpIsDisqualified;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDisqualified);
        _tmpIsDisqualified = _tmp != 0;
        _item.setDisqualified(_tmpIsDisqualified);
        _item.setParentingStatus(_cursor.getInt(_cursorIndexOfParentingStatus));
        _item.setIdNumber(_cursor.getString(_cursorIndexOfIdNumber));
        _item.setBirthCertificateNumber(_cursor.getString(_cursorIndexOfBirthCertificateNumber));
        _item.setIsRepeater(_cursor.getInt(_cursorIndexOfIsRepeater));
        _item.setGuardianFullName(_cursor.getString(_cursorIndexOfGuardianFullName));
        _item.setGuardianRelation(_cursor.getString(_cursorIndexOfGuardianRelation));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _item.setPhysicalAddress(_cursor.getString(_cursorIndexOfPhysicalAddress));
        _item.setGuardianPhoneNumber(_cursor.getString(_cursorIndexOfGuardianPhoneNumber));
        _item.setGuardianAddress(_cursor.getString(_cursorIndexOfGuardianAddress));
        _item.setGuardianPhysicalAddress(_cursor.getString(_cursorIndexOfGuardianPhysicalAddress));
        _item.setGuardianOccupation(_cursor.getString(_cursorIndexOfGuardianOccupation));
        _item.setGuardianEducationLevel(_cursor.getInt(_cursorIndexOfGuardianEducationLevel));
        _item.setGuardianEmail(_cursor.getString(_cursorIndexOfGuardianEmail));
        _item.setGuardianSex(_cursor.getString(_cursorIndexOfGuardianSex));
        _item.setIsTransferred(_cursor.getInt(_cursorIndexOfIsTransferred));
        _item.setCountryId(_cursor.getInt(_cursorIndexOfCountryId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setReason(_cursor.getString(_cursorIndexOfReason));
        _item.setCreated(_cursor.getString(_cursorIndexOfCreated));
        _item.setModified(_cursor.getString(_cursorIndexOfModified));
        // Rows are appended in cursor order, which keeps the ORDER BY of the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData listing the non-transferred students of a school that have the given
   * disqualification flag, in no fixed order. The list reloads whenever the students table
   * changes, and each query runs on the database's query executor rather than on the caller's
   * thread.
   */
  @Override
  public LiveData<List<Student>> getStudentsBySchool(int schoolId, boolean isDisqualified) {
    // is_disqualified = ? matches only the stored 0 or 1. Passing true selects rows holding 1, and
    // false selects rows holding 0.
    final String _sql = "SELECT * FROM students WHERE is_transferred = 0 AND school_id = ? AND is_disqualified = ?";
    // Bound once here and reused by every recompute. The query stays acquired until finalize below
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 2;
    final int _tmp;
    // Same 1/0 encoding as on write, so the filter matches what the adapters stored.
    _tmp = isDisqualified ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return new ComputableLiveData<List<Student>>(__db.getQueryExecutor()) {
      // One observer per LiveData source. It is kept in a field because the tracker holds
      // observers only weakly.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Student> compute() {
        // Created on the first compute only, so one observer is registered per LiveData even
        // though compute runs many times.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("students") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the data stale. ComputableLiveData then schedules compute again and posts a
              // fresh list.
              invalidate();
            }
          };
          // A weak registration does not keep the observer alive. The field above keeps it
          // reachable for as long as this source exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each run opens a new cursor on the same bound statement, so each emission reflects the
        // table at that moment.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRegistrationType = _cursor.getColumnIndexOrThrow("registration_type");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
          final int _cursorIndexOfRegistrationNumber = _cursor.getColumnIndexOrThrow("registration_number");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfOtherName = _cursor.getColumnIndexOrThrow("other_name");
          final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfStream = _cursor.getColumnIndexOrThrow("stream");
          final int _cursorIndexOfPsleNumber = _cursor.getColumnIndexOrThrow("psle_number");
          final int _cursorIndexOfPsleYear = _cursor.getColumnIndexOrThrow("psle_year");
          final int _cursorIndexOfDistanceFromHome = _cursor.getColumnIndexOrThrow("distance_from_home");
          final int _cursorIndexOfPremNumber = _cursor.getColumnIndexOrThrow("prem_number");
          final int _cursorIndexOfDateOfBirth = _cursor.getColumnIndexOrThrow("date_of_birth");
          final int _cursorIndexOfDisability = _cursor.getColumnIndexOrThrow("disability");
          final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
          final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
          final int _cursorIndexOfIsDisqualified = _cursor.getColumnIndexOrThrow("is_disqualified");
          final int _cursorIndexOfParentingStatus = _cursor.getColumnIndexOrThrow("parenting_status");
          final int _cursorIndexOfIdNumber = _cursor.getColumnIndexOrThrow("id_number");
          final int _cursorIndexOfBirthCertificateNumber = _cursor.getColumnIndexOrThrow("birth_certificate_nuber");
          final int _cursorIndexOfIsRepeater = _cursor.getColumnIndexOrThrow("is_repeater");
          final int _cursorIndexOfGuardianFullName = _cursor.getColumnIndexOrThrow("guardian_full_name");
          final int _cursorIndexOfGuardianRelation = _cursor.getColumnIndexOrThrow("guardian_relation");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfPhysicalAddress = _cursor.getColumnIndexOrThrow("physical_address");
          final int _cursorIndexOfGuardianPhoneNumber = _cursor.getColumnIndexOrThrow("guardian_phone_number");
          final int _cursorIndexOfGuardianAddress = _cursor.getColumnIndexOrThrow("guardian_address");
          final int _cursorIndexOfGuardianPhysicalAddress = _cursor.getColumnIndexOrThrow("guardian_physical_address");
          final int _cursorIndexOfGuardianOccupation = _cursor.getColumnIndexOrThrow("guardian_occupation");
          final int _cursorIndexOfGuardianEducationLevel = _cursor.getColumnIndexOrThrow("guardian_education_level");
          final int _cursorIndexOfGuardianEmail = _cursor.getColumnIndexOrThrow("guardian_email");
          final int _cursorIndexOfGuardianSex = _cursor.getColumnIndexOrThrow("guardian_sex");
          final int _cursorIndexOfIsTransferred = _cursor.getColumnIndexOrThrow("is_transferred");
          final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
          final List<Student> _result = new ArrayList<Student>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Student _item;
            _item = new Student();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setRegistrationType(_cursor.getInt(_cursorIndexOfRegistrationType));
            _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
            final Integer _tmpRemoteId;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            }
            _item.setRemoteId(_tmpRemoteId);
            _item.setRegistrationNumber(_cursor.getString(_cursorIndexOfRegistrationNumber));
            _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
            _item.setOtherName(_cursor.getString(_cursorIndexOfOtherName));
            _item.setSurname(_cursor.getString(_cursorIndexOfSurname));
            _item.setSex(_cursor.getString(_cursorIndexOfSex));
            _item.setStream(_cursor.getString(_cursorIndexOfStream));
            _item.setPsleNumber(_cursor.getString(_cursorIndexOfPsleNumber));
            _item.setPsleYear(_cursor.getInt(_cursorIndexOfPsleYear));
            _item.setDistanceFromHome(_cursor.getFloat(_cursorIndexOfDistanceFromHome));
            _item.setPremNumber(_cursor.getString(_cursorIndexOfPremNumber));
            _item.setDateOfBirth(_cursor.getString(_cursorIndexOfDateOfBirth));
            _item.setDisability(_cursor.getString(_cursorIndexOfDisability));
            _item.setPhoto(_cursor.getString(_cursorIndexOfPhoto));
            _item.setClassId(_cursor.getInt(_cursorIndexOfClassId));
            _item.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
            final boolean _tmpIsDisqualified;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDisqualified);
            _tmpIsDisqualified = _tmp != 0;
            _item.setDisqualified(_tmpIsDisqualified);
            _item.setParentingStatus(_cursor.getInt(_cursorIndexOfParentingStatus));
            _item.setIdNumber(_cursor.getString(_cursorIndexOfIdNumber));
            _item.setBirthCertificateNumber(_cursor.getString(_cursorIndexOfBirthCertificateNumber));
            _item.setIsRepeater(_cursor.getInt(_cursorIndexOfIsRepeater));
            _item.setGuardianFullName(_cursor.getString(_cursorIndexOfGuardianFullName));
            _item.setGuardianRelation(_cursor.getString(_cursorIndexOfGuardianRelation));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _item.setPhysicalAddress(_cursor.getString(_cursorIndexOfPhysicalAddress));
            _item.setGuardianPhoneNumber(_cursor.getString(_cursorIndexOfGuardianPhoneNumber));
            _item.setGuardianAddress(_cursor.getString(_cursorIndexOfGuardianAddress));
            _item.setGuardianPhysicalAddress(_cursor.getString(_cursorIndexOfGuardianPhysicalAddress));
            _item.setGuardianOccupation(_cursor.getString(_cursorIndexOfGuardianOccupation));
            _item.setGuardianEducationLevel(_cursor.getInt(_cursorIndexOfGuardianEducationLevel));
            _item.setGuardianEmail(_cursor.getString(_cursorIndexOfGuardianEmail));
            _item.setGuardianSex(_cursor.getString(_cursorIndexOfGuardianSex));
            _item.setIsTransferred(_cursor.getInt(_cursorIndexOfIsTransferred));
            _item.setCountryId(_cursor.getInt(_cursorIndexOfCountryId));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setReason(_cursor.getString(_cursorIndexOfReason));
            _item.setCreated(_cursor.getString(_cursorIndexOfCreated));
            _item.setModified(_cursor.getString(_cursorIndexOfModified));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must survive for later recomputes.
          _cursor.close();
        }
      }

      // Returns the bound query to the pool once this source is garbage-collected. It can't be
      // released after a single compute, because later invalidations reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns LiveData with one set of counts for a school's non-transferred students: qualified,
   * disqualified, qualified without a photo, and the total. A classId of 0 means every class. The
   * counts recompute whenever students changes.
   */
  @Override
  public LiveData<StudentStatistic> getStudentStatistics(int classId, int schoolId) {
    // Each SUM(CASE ... THEN 1 END) counts the matching rows, because non-matching rows yield NULL
    // and SUM skips NULLs. If no row matches, the SUM is NULL rather than 0. Example: rows with
    // is_disqualified 0, 0 and 1, where one qualified row has photo '', give qualified 2,
    // disqualified 1, without_photo 1 and total 3. A row whose flag is neither 0 nor 1 counts only
    // toward the total.
    final String _sql = "SELECT SUM(CASE WHEN is_disqualified == 0 THEN 1 END) AS qualified, "
        + " SUM(CASE WHEN is_disqualified == 1 THEN 1 END) AS disqualified, SUM(CASE WHEN (photo IS NULL OR photo = '') AND is_disqualified == 0 THEN 1 END)"
        + " AS without_photo, COUNT(*) AS total FROM students WHERE is_transferred = 0 AND school_id = ? AND class_id = CASE WHEN ? == 0 THEN class_id ELSE ? END";
    // Three parameters: school_id, then classId twice, once for the test against 0 and once as the
    // value to match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 2;
    // With classId 0, the CASE yields class_id itself, so class_id = class_id holds for every row
    // with a non-null class and all classes are counted.
    _statement.bindLong(_argIndex, classId);
    _argIndex = 3;
    // With classId 7, the CASE yields 7, so only rows in class 7 are counted.
    _statement.bindLong(_argIndex, classId);
    return new ComputableLiveData<StudentStatistic>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected StudentStatistic compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("students") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Weakly registered, like the observer in getStudentsBySchool. The field keeps it
          // reachable.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfQualified = _cursor.getColumnIndexOrThrow("qualified");
          final int _cursorIndexOfDisqualified = _cursor.getColumnIndexOrThrow("disqualified");
          final int _cursorIndexOfWithoutPhoto = _cursor.getColumnIndexOrThrow("without_photo");
          final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
          final StudentStatistic _result;
          // An aggregate query without GROUP BY returns exactly one row even when nothing matches.
          // That row then has total 0 and NULL sums.
          if(_cursor.moveToFirst()) {
            _result = new StudentStatistic();
            _result.setQualified(_cursor.getInt(_cursorIndexOfQualified));
            _result.setDisqualified(_cursor.getInt(_cursorIndexOfDisqualified));
            // Counts rows whose photo is NULL or empty text and whose flag is 0. Disqualified
            // students without a photo are left out.
            _result.setWithoutPhoto(_cursor.getInt(_cursorIndexOfWithoutPhoto));
            _result.setTotal(_cursor.getInt(_cursorIndexOfTotal));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the three-argument query when this source is collected, for the same reason as in
      // getStudentsBySchool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns LiveData with one entry per class of a school, counting qualified, non-transferred
   * students by sex, sorted by class_id ascending. The entries reload whenever students changes.
   */
  @Override
  public LiveData<List<StudentStatisticGender>> getGenderStats(int schoolId) {
    // Only sex values exactly equal to 'M' or 'F' are counted. Other values, including NULL, fall
    // out of both sums, but the class still gets an entry if it has any qualified student. A class
    // with only 'M' rows gives female NULL rather than 0. Example: class 3 with sexes M, M and F
    // gives male 2, female 1.
    final String _sql = "SELECT class_id, SUM(CASE WHEN sex == 'M' THEN 1 END) AS male, SUM(CASE WHEN sex == 'F' THEN 1 END) AS female FROM students WHERE is_disqualified = 0 AND is_transferred = 0 AND school_id = ? GROUP BY class_id ORDER BY class_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The school is the only parameter; all classes of that school are grouped at once.
    _statement.bindLong(_argIndex, schoolId);
    return new ComputableLiveData<List<StudentStatisticGender>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<StudentStatisticGender> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("students") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Registered once per source on the first compute; each later invalidation reruns only
          // the query below.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
          final int _cursorIndexOfMale = _cursor.getColumnIndexOrThrow("male");
          final int _cursorIndexOfFemale = _cursor.getColumnIndexOrThrow("female");
          // One entry per grouped class. A school with no qualified, non-transferred students
          // yields an empty list.
          final List<StudentStatisticGender> _result = new ArrayList<StudentStatisticGender>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StudentStatisticGender _item;
            _item = new StudentStatisticGender();
            _item.setClassId(_cursor.getInt(_cursorIndexOfClassId));
            _item.setMale(_cursor.getInt(_cursorIndexOfMale));
            _item.setFemale(_cursor.getInt(_cursorIndexOfFemale));
            // Entries are appended in cursor order, keeping the ascending class_id order.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is released only when this source is collected, as in the other
      // LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns the greatest modified value among a school's non-transferred students. The query runs
   * on the calling thread and uses no LiveData.
   */
  @Override
  public String lastSync(int remoteSchoolId) {
    // MAX on text compares strings, so the result is the latest time only if the stored format
    // sorts in time order, as fixed-width year-first timestamps do.
    final String _sql = "SELECT MAX(modified) AS last_sync FROM students WHERE is_transferred = 0 AND school_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteSchoolId);
    // Runs outside any transaction, so a write committed between two calls can change the answer.
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // The aggregate yields one row; with no matching students, its single value is NULL. Column
      // 0 is read by position, which works because the query selects only last_sync.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
