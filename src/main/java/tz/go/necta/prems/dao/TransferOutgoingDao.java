/*
 * Declares the Room queries for outgoing transfers, meaning transfers sent from a school, in
 * `transfers_outgoing`. It adds `insertOrUpdate` to merge a server list into local rows. That
 * method updates rows it can match, inserts the rest, and turns failed inserts into updates, after
 * first importing the students of accepted transfers.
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
import tz.go.necta.prems.model.TransferOutgoing;
import tz.go.necta.prems.model.TransferOutgoingStatistic;

@Dao
public abstract class TransferOutgoingDao {
   /**
    * Returns the new row id. A conflicting row makes the call throw.
    */
   @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract long insert(TransferOutgoing transferOutgoing);

    /**
     * Conflicting rows are skipped, and each one shows as -1 at its position in the returned list.
     * `insertOrUpdate` relies on this.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insertAll(List<TransferOutgoing> outgoingTransfers);

    @Update
    public abstract void updateAll(List<TransferOutgoing> outgoingTransfers);

    @Query("DELETE FROM transfers_outgoing")
    public abstract void deleteAll();

    @Query("SELECT * FROM transfers_outgoing WHERE remote_id = :remoteId")
    public abstract TransferOutgoing getTransferOutgoingByRemoteId(int remoteId);

    @Query("SELECT t.id, t.student_remote_id, transfer_date, accept_date, first_name, other_name, surname, registration_number, psle_number, prem_number, photo, sex, date_of_birth, c.number AS school_number, is_accepted, c.name AS school_name,  class_id, c.id AS school_id FROM transfers_outgoing t INNER JOIN schools c ON c.remote_id = t.to_school_id INNER JOIN students s ON s.remote_id = t.student_remote_id WHERE from_school_id = :schoolId ORDER BY transfer_date DESC")
    public abstract LiveData<List<Transfer>> getAll(int schoolId);

    /**
     * Returns how many rows changed: 0 when `transferId` matches no local id.
     */
    @Query("UPDATE transfers_outgoing SET is_accepted = 1, accept_date = :acceptDate  WHERE id = :transferId")
    public abstract int update(int transferId, String acceptDate);

    @Query("SELECT MAX(modified) AS last_sync FROM transfers_outgoing where from_school_id = :centreId")
    public abstract String lastSync(int centreId);

    /**
     * A classId of 0 counts every class for the school. Any other value counts only that class.
     */
    @Query("SELECT SUM(CASE WHEN is_accepted == 0 THEN 1 END) AS pending, SUM(CASE WHEN is_accepted == 1 THEN 1 END) AS accepted, COUNT(*) AS total FROM transfers_outgoing to_s INNER JOIN students s ON s.remote_id = to_s.student_remote_id WHERE from_school_id = :centreId AND class_id = CASE WHEN :classId == 0 THEN class_id ELSE :classId END")
    public abstract LiveData<TransferOutgoingStatistic> getOutgoingTransferStatistics(int classId, int centreId);

    public void insertOrUpdate(List<TransferOutgoing> outgoingTransfers, StudentDao studentDao){
        try{
            List<Student> studentList = new ArrayList<>();
            List<TransferOutgoing> toInsert = new ArrayList<>();
            List<TransferOutgoing> toUpdate = new ArrayList<>();
            for (TransferOutgoing outgoingTransfer : outgoingTransfers){
                // Only accepted transfers contribute their student, which is imported before the
                // transfers are written.
                if(outgoingTransfer.getIsAccepted() == 1){
                    studentList.add(outgoingTransfer.getStudent());
                }
                // A transfer made on this device is stored under its student's negated remote id;
                // the server's copy of it takes that row's place.
                TransferOutgoing local = getTransferOutgoingByRemoteId(-outgoingTransfer.getStudentRemoteId());
                if(local != null){
                    outgoingTransfer.setId(local.getId());
                    toUpdate.add(outgoingTransfer);
                } else {
                    toInsert.add(outgoingTransfer);
                }
            }
            // Import Students that are involved in the transfer
                studentDao.insertStudents(studentList);

                List<Long> ids = insertAll(toInsert);
                // `ids` lines up with `toInsert`. For example, with ids [10, -1, 11], only the
                // second entry gets the id of the existing row that has the same remote id, and is
                // then queued for update.
                for(int i = 0; i < ids.size(); i++){
                    if(ids.get(i) == -1){
                        TransferOutgoing outgoing = toInsert.get(i);
                        int id = getTransferOutgoingByRemoteId(outgoing.getRemoteId()).getId();
                        outgoing.setId(id);
                        toUpdate.add(outgoing);
                    }
                }
                // One update pass covers both local matches and failed inserts, each now carrying
                // an existing row id.
                updateAll(toUpdate);

        } catch (Exception e){
            // Any failure is printed and passed on, so the transaction around this call rolls
            // back every write of the sync.
            e.printStackTrace();
            throw e;
        }
    }

}
