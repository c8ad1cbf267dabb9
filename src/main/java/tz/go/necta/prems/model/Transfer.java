/*
 * Flattens a transfer, its student and the other school into one row object that list code reads
 * through getters. It has no Gson annotations and is filled field by field through setters. Only
 * getClassName does any work: it turns classId into a form name through PremsUtils.getClasses.
 */
package tz.go.necta.prems.model;

import tz.go.necta.prems.utils.PremsUtils;

/**
 * One row of the incoming or outgoing transfer lists: the transfer, its student and the
 * other school (the sending school for incoming, the receiving one for outgoing).
 */
public class Transfer {
    private int id;
    /**
     * Same kind of id as studentRemoteId on TransferIncoming and TransferOutgoing, which those
     * read from the student_id key.
     */
    private int studentRemoteId;
    private String transferDate;
    /**
     * Kept as the string it was given; nothing here parses or formats dates.
     */
    private String acceptDate;
    private String firstName;
    private String otherName;
    private String surname;
    private String registrationNumber;
    private String psleNumber;
    private String premNumber;
    /**
     * Holds whatever string the caller set; nothing here loads or checks it.
     */
    private String photo;
    private String sex;
    private String dateOfBirth;
    private int classId;
    private int schoolId;
    private String schoolNumber;
    private String schoolName;
    /**
     * A boolean here, while TransferIncoming and TransferOutgoing keep isAccepted as an int, so
     * whoever fills this row does the conversion.
     */
    private boolean accepted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudentRemoteId() {
        return studentRemoteId;
    }

    public void setStudentRemoteId(int studentRemoteId) {
        this.studentRemoteId = studentRemoteId;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getPsleNumber() {
        return psleNumber;
    }

    public void setPsleNumber(String psleNumber) {
        this.psleNumber = psleNumber;
    }

    public String getPremNumber() {
        return premNumber;
    }

    public void setPremNumber(String premNumber) {
        this.premNumber = premNumber;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolNumber() {
        return schoolNumber;
    }

    public void setSchoolNumber(String schoolNumber) {
        this.schoolNumber = schoolNumber;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    /**
     * The form's name for classId, as PremsUtils.getClasses names it, or "" for an unknown id.
     */
    public String getClassName() {
        // PremsUtils.getClasses is called again on every call, so binding many rows repeats the
        // lookup. The scan is linear and the first form with a matching id wins; for example,
        // classId 3 returns the name of the first listed form whose id is 3.
        for (Class klass : PremsUtils.getClasses(false)) {
            if (klass.getId() == classId) {
                return klass.getName();
            }
        }
        // Reached when no form matches, including when classId was never set, holds 0 and no
        // listed form has id 0.
        return "";
    }
}
