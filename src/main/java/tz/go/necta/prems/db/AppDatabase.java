/*
 * Declares the app's Room database as an abstract type whose accessors each hand out one DAO: for
 * regions, districts, bills, schools, classes, users, students and three kinds of transfer.
 * DatabaseClient passes this class to Room, which supplies the concrete implementation.
 */
package tz.go.necta.prems.db;

import androidx.room.RoomDatabase;

import tz.go.necta.prems.dao.BillDao;
import tz.go.necta.prems.dao.ClassDao;
import tz.go.necta.prems.dao.DistrictDao;
import tz.go.necta.prems.dao.RegionDao;
import tz.go.necta.prems.dao.SchoolDao;
import tz.go.necta.prems.dao.StudentDao;
import tz.go.necta.prems.dao.TransferIncomingDao;
import tz.go.necta.prems.dao.TransferOutgoingDao;
import tz.go.necta.prems.dao.TransferReservationDao;
import tz.go.necta.prems.dao.UserDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract RegionDao regionDao();

    public abstract DistrictDao districtDao();

    /**
     * Named billsDao, unlike its siblings, so callers must use this exact name.
     */
    public abstract BillDao billsDao();

    public abstract SchoolDao schoolDao();

    public abstract ClassDao classDao();

    public abstract UserDao userDao();

    public abstract StudentDao studentDao();

    public abstract TransferIncomingDao transferIncomingDao();

    public abstract TransferOutgoingDao transferOutgoingDao();

    public abstract TransferReservationDao transferReservationDao();
}
