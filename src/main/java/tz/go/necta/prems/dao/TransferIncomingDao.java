/*
 * Stores and reads incoming student transfers in the local Room database. insertOrUpdate is the
 * sync entry point: it first saves each transfer's student through StudentDao, then bulk-inserts
 * the transfers with OR IGNORE. Rows that came back as -1 get the local id of the stored row with
 * the same remote id and are then updated. getAll joins schools and students, so a transfer is
 * listed only once both are stored. The statistics and lastSync queries give counts and the newest
 * modified value for the screens and for the next sync.
 */
package tz.go.necta.prems.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.Transfer;
import tz.go.necta.prems.model.TransferIncoming;
import tz.go.necta.prems.model.TransferIncomingStatistic;

/**
 * Room DAO for transfers_incoming. Room supplies the abstract methods.
 */
@Dao
public abstract class TransferIncomingDao {
    /**
     * A conflict on any constraint throws instead of replacing the stored row, so this fits rows
     * known to be new.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insert(TransferIncoming transferIncoming);

    /**
     * Returns one id per input in input order, with -1 where OR IGNORE skipped the row.
     * insertOrUpdate depends on this alignment.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insertAll(List<TransferIncoming> incomingTransfers);

    /**
     * Room matches each row on its primary key id, which is why insertOrUpdate copies the stored
     * local id onto a transfer before passing it here.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    public abstract void update(List<TransferIncoming> incomingTransfers);

    @Query("DELETE FROM transfers_incoming")
    public abstract void deleteAll();

    /**
     * Marks one transfer accepted with the given date string; if no row has this local id, nothing
     * changes and no error is raised.
     */
    @Query("UPDATE transfers_incoming SET is_accepted = 1, accept_date = :date  WHERE id = :id")
    public abstract void acceptStudentTransfer(int id, String date);

    /**
     * Returns only transfers addressed to schoolId, newest transfer_date first. school_number,
     * school_name and school_id come from the sending school, matched on its remote id. Because
     * both joins are inner, a transfer whose sending school or student is not stored yet is left
     * out.
     */
    @Query("SELECT t.id, t.student_remote_id, transfer_date, accept_date, first_name, other_name, surname, registration_number, psle_number, prem_number, photo, sex, date_of_birth, c.number AS school_number, is_accepted, c.name AS school_name,  class_id, c.id AS school_id FROM transfers_incoming t INNER JOIN schools c ON c.remote_id = t.from_school_id INNER JOIN students s ON s.remote_id = t.student_remote_id WHERE to_school_id = :schoolId ORDER BY transfer_date DESC")
    public abstract LiveData<List<Transfer>> getAll(int schoolId);

    @Query("SELECT * FROM transfers_incoming WHERE remote_id = :remoteId")
    public abstract TransferIncoming getTransferIncomingByRemoteId(int remoteId);

    /**
     * A classId of 0 means all classes.
     */
    @Query("SELECT SUM(CASE WHEN is_accepted == 0 THEN 1 END) AS pending, SUM(CASE WHEN is_accepted == 1 THEN 1 END) AS accepted, COUNT(*) AS total FROM transfers_incoming t INNER JOIN students s ON s.remote_id = t.student_remote_id WHERE class_id = CASE WHEN :classId == 0 THEN class_id ELSE :classId END")
    public abstract LiveData<TransferIncomingStatistic> getIncomingTransferStatistics(int classId);

    /**
     * Matches on the student's remote id; when several transfers exist for one student, Room
     * returns the first row SQLite yields.
     */
    @Query("SELECT * FROM transfers_incoming where student_remote_id =:studentId ")
    public abstract TransferIncoming getIncomingStudentById(int studentId);

    /**
     * MAX compares modified as text and returns null when the centre has no incoming transfers.
     */
    @Query("SELECT MAX(modified) AS last_sync FROM transfers_incoming where to_school_id = :centreId")
    public abstract String lastSync(int centreId);

    /**
     * Lists must be non-empty objects with a student each; a null student is added to studentList
     * unchanged. Example: for [A, B] where only B is already stored, insertAll returns [7, -1], so
     * only B gets its stored id and is updated.
     */
    public void insertOrUpdate(List<TransferIncoming> incomingTransfers, StudentDao studentDao) {
        try {
            List<Student> studentList = new ArrayList<>();
            // Students are gathered in the same order as the transfers, one per transfer.
            for (TransferIncoming incomingTransfer : incomingTransfers) {
                studentList.add(incomingTransfer.getStudent());
            }
            // The incoming list joins students, so each transfer's student is stored first.
            studentDao.insertOrUpdate(studentList);

            List<Long> ids = insertAll(incomingTransfers);
            List<TransferIncoming> toUpdate = new ArrayList<>();
            // ids lines up index for index with incomingTransfers, so ids.get(i) always refers to
            // incomingTransfers.get(i).
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i) == -1) {
                    TransferIncoming incoming = incomingTransfers.get(i);
                    // The remote id finds the stored row, and its local id lets update() match it
                    // on the primary key.
                    incoming.setId(getTransferIncomingByRemoteId(incoming.getRemoteId()).getId());
                    toUpdate.add(incoming);
                }
            }
            // When every transfer was new, toUpdate is empty and no row is touched.
            update(toUpdate);
        } catch (Exception e) {
            // Passed on, so the transaction around this call rolls back every write of the sync.
            e.printStackTrace();
            throw e;
        }
    }
}
