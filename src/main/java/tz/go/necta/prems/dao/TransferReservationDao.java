/*
 * Room DAO for transfers_reservations. It provides lookups by student and destination school or by
 * remote id, a joined LiveData list for a destination school, and bulk insert, update and delete.
 * insertOrUpdate builds an upsert from the IGNORE insert: each rejected row takes the local id of
 * the stored row with the same remote_id and is then updated.
 */
package tz.go.necta.prems.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.TransferReservation;

@Dao
public abstract class TransferReservationDao {

    @Query("SELECT * FROM transfers_reservations WHERE student_remote_id = :remoteId AND to_school_id = :sldnummer")
    public abstract TransferReservation getReservationByStudentBySchool(int remoteId, int sldnummer);

    @Query("SELECT * FROM transfers_reservations WHERE remote_id = :remoteId")
    public abstract TransferReservation getReservationByRemoteId(int remoteId);


    @Query("SELECT r.id, student_remote_id, transfer_date, accept_date, first_name, other_name, surname, registration_number," +
            " psle_number, prem_number, photo, sex, date_of_birth, class_id, c.id AS from_school_id, c.number AS from_school_number," +
            " c.name AS from_school_name, is_accepted FROM transfers_reservations r  INNER JOIN schools c ON c.id = r.from_school_id INNER JOIN students s ON s.remote_id = r.student_remote_id WHERE to_school_id = :sldnummer ORDER BY transfer_date DESC")
    public abstract LiveData<List<School>> getReservations(int sldnummer);

    @Query("SELECT MAX(modified) FROM transfers_reservations")
    public abstract String lastSync();

    /**
     * ABORT makes a conflicting single insert throw rather than skip.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insert(TransferReservation transferReservation);

    /**
     * Returns -1 for each reservation skipped by a conflict; insertOrUpdate depends on this.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insertReservations(List<TransferReservation> transferReservations);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public abstract void update(List<TransferReservation> transferReservations);

    @Delete()
    public abstract void delete(TransferReservation transferReservation);

    /**
     * insert or update
     */
    public void insertOrUpdate(List<TransferReservation> transferReservations) {
        List<Long> results = insertReservations(transferReservations);
        List<TransferReservation> reservationsToUpdate = new ArrayList<>();
        // Example: three inputs returning [5, -1, 7] mean only the second is updated, after it
        // takes the stored row's id so the id-keyed update finds it.
        for (int i=0; i<results.size(); i++)
            if (results.get(i) == -1) {
                TransferReservation reservationToUpdate = transferReservations.get(i);
                TransferReservation r = getReservationByRemoteId(reservationToUpdate.getRemoteId());
                reservationToUpdate.setId(r.getId());
                reservationsToUpdate.add(reservationToUpdate);
            }
        // Called even when nothing was rejected; an empty list updates nothing.
        update(reservationsToUpdate);
    }

    @Query("DELETE FROM transfers_reservations")
    public abstract void deleteAll();
}
