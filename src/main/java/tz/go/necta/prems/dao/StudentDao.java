package tz.go.necta.prems.dao;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.StudentStatistic;
import tz.go.necta.prems.model.StudentStatisticGender;

/**
 * Database access for students, kept in step with the server by remote id. school_id holds the
 * school's remote id.
 */
@Dao
public abstract class StudentDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract long insert(Student student);

    /**
     * Returns one id per input in input order, with -1 where OR IGNORE skipped the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insertStudents(List<Student> students);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void add(Student student);

    @Delete
    public abstract void delete(Student student);

    @Update
    public abstract void update(List<Student> students);

    @Update
    public abstract void update(Student student);

    @Query("DELETE FROM students")
    public abstract void deleteAll();

    @Query("DELETE from students where remote_id =:studentRemoteId")
    public abstract void deleteByRemoteId(int studentRemoteId);

    @Query("SELECT * FROM students WHERE remote_id = :remoteId")
    public abstract Student getStudentByRemoteId(int remoteId);

    @Query("SELECT * FROM students WHERE is_transferred = 0 AND school_id = :schoolId ORDER BY number, sex, first_name")
    public abstract List<Student> getAll(int schoolId);

    @Query("SELECT * FROM students WHERE is_transferred = 0 AND school_id = :schoolId AND is_disqualified = :isDisqualified")
    public abstract LiveData<List<Student>> getStudentsBySchool(int schoolId, boolean isDisqualified);

    /**
     * A classId of 0 means all classes.
     */
    @Query("SELECT SUM(CASE WHEN is_disqualified == 0 THEN 1 END) AS qualified, SUM(CASE WHEN is_disqualified == 1 THEN 1 END) AS disqualified, SUM(CASE WHEN (photo IS NULL OR photo = '') AND is_disqualified == 0 THEN 1 END) AS without_photo, COUNT(*) AS total FROM students WHERE is_transferred = 0 AND school_id = :schoolId AND class_id = CASE WHEN :classId == 0 THEN class_id ELSE :classId END")
    public abstract LiveData<StudentStatistic> getStudentStatistics(int classId, int schoolId);

    @Query("SELECT class_id, SUM(CASE WHEN sex == 'M' THEN 1 END) AS male, SUM(CASE WHEN sex == 'F' THEN 1 END) AS female FROM students WHERE is_disqualified = 0 AND is_transferred = 0 AND school_id = :schoolId GROUP BY class_id ORDER BY class_id ASC")
    public abstract LiveData<List<StudentStatisticGender>> getGenderStats(int schoolId);

    @Query("SELECT MAX(modified) AS last_sync FROM students WHERE is_transferred = 0 AND school_id = :schoolId")
    public abstract String lastSync(int schoolId);

    /**
     * The ids from insertStudents line up with the input by index. Rows returned as -1 were
     * skipped by IGNORE and get updated instead.
     */
    public void insertOrUpdate(List<Student> students) {
        final List<Student> studentsToInsert = new ArrayList<>();
        final List<Student> studentsToUpdate = new ArrayList<>();
        // Rows made on this device have no remote id until the server's copy arrives and takes
        // their place. A student is the same one within its school by the PSLE number; the server
        // keeps the first registration of a number, so the earliest local row is the one.
        final Map<Integer, List<Student>> madeHere = new HashMap<>();
        for (Student newStudent : students) {
            List<Student> local = madeHere.get(newStudent.getSchoolId());
            if (local == null) {
                local = new ArrayList<>();
                for (Student student : getAll(newStudent.getSchoolId())) {
                    if (student.getRemoteId() == null) local.add(student);
                }
                madeHere.put(newStudent.getSchoolId(), local);
            }
            Student localStudent = null;
            for (Student student : local) {
                if (TextUtils.equals(student.getPsleNumber(), newStudent.getPsleNumber())
                        && (localStudent == null || student.getId() < localStudent.getId())) {
                    localStudent = student;
                }
            }
            if (localStudent != null) {
                local.remove(localStudent);
                newStudent.setId(localStudent.getId());
                studentsToUpdate.add(newStudent);
            } else {
                studentsToInsert.add(newStudent);
            }
        }
        final List<Long> ids = insertStudents(studentsToInsert);
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == -1L) {
                Student newStudent = studentsToInsert.get(i);
                final Student localStudent = getStudentByRemoteId(newStudent.getRemoteId());
                // @Update finds rows by primary key, so the stored row's id is copied across.
                newStudent.setId(localStudent.getId());
                studentsToUpdate.add(newStudent);
            }
        }
        update(studentsToUpdate);
    }
}
