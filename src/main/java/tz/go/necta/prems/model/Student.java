/*
 * Holds one student's record as plain fields with a getter and setter for each, so Gson can move
 * it to and from JSON and Java serialization can pass it around whole. The @SerializedName
 * annotations set the JSON key Gson reads and writes for a field, so several Java names differ
 * from their keys. Fields without the annotation use their own names as keys. No method validates,
 * converts or derives anything: every setter stores its argument as given and every getter returns
 * the stored value. toString renders all forty-one fields into one string.
 */
package tz.go.necta.prems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable works here because every field is a primitive, an Integer or a String, and each of
 * those is itself serializable, so writing an instance needs no custom handling.
 */
public class Student implements Serializable {
    /**
     * Gson reads and writes this field under the key "ignore", not "id", so a JSON object that
     * carries an "id" key leaves this field at its default of 0.
     */
    @SerializedName("ignore") private int id;
    /**
     * Stored under "centre_id", so any code that builds or reads the JSON by hand must use that
     * key, not "schoolId".
     */
    @SerializedName("centre_id") private int schoolId;
    /**
     * No annotation, so the key is "number" itself; the same holds for surname, sex, disability,
     * photo, status, reason, created, modified and stream.
     */
    private int number;
    @SerializedName("first_name") private String firstName;
    @SerializedName("other_names") private String otherName;
    private String surname;
    private String sex;
    @SerializedName("PSLE_number") private String psleNumber;
    @SerializedName("PSLE_year") private int psleYear;
    /**
     * A float, so decimal values from JSON are kept only to float precision: 2.5 survives exactly,
     * while 0.1 is stored as the nearest float.
     */
    @SerializedName("distance_from_home") private float distanceFromHome;
    @SerializedName("prem_number") private String premNumber;
    /**
     * Kept as text: no date parsing or format check happens here, so any string that arrives is
     * stored unchanged.
     */
    @SerializedName("date_of_birth") private String dateOfBirth;
    @SerializedName("registration_number") private String registrationNumber;
    private String disability;
    private String photo;
    /**
     * The Java name classId maps to the JSON key "form_id", so the getter and setter names do not
     * match the wire name.
     */
    @SerializedName("form_id") private int classId;
    /**
     * This is the only boolean flag, so its JSON value must be true or false. isRepeater and
     * isTransferred are ints and expect numbers instead.
     */
    @SerializedName("is_disqualified") private boolean isDisqualified;
    @SerializedName("parenting_status") private int parentingStatus;
    @SerializedName("id_number") private String idNumber;
    @SerializedName("birth_certificate_number") private String birthCertificateNumber;
    /**
     * An int rather than a boolean, so any int is accepted; nothing in this class limits it to 0
     * or 1.
     */
    @SerializedName("is_repeater") private int isRepeater;
    @SerializedName("guardian_full_name") private String guardianFullName;
    @SerializedName("guardian_relation") private String guardianRelation;
    /**
     * The Java field address maps to "address_line_1". physicalAddress is a separate field with
     * its own key, and setting one never touches the other.
     */
    @SerializedName("address_line_1") private String address;
    @SerializedName("physical_address") private String physicalAddress;
    @SerializedName("guardian_phone_number") private String guardianPhoneNumber;
    @SerializedName("guardian_address") private String guardianAddress;
    @SerializedName("guardian_physical_address") private String guardianPhysicalAddress;
    @SerializedName("guardian_occupation") private String guardianOccupation;
    @SerializedName("guardian_education_level") private int guardianEducationLevel;
    @SerializedName("guardian_email") private String guardianEmail;
    @SerializedName("guardian_sex") private String guardianSex;
    /**
     * An int like isRepeater: any int value is stored as given and none is rejected.
     */
    @SerializedName("is_transferred") private int isTransferred;
    @SerializedName("country_id") private int countryId;
    private int status;
    private String reason;
    private String created;
    private String modified;
    private String stream;
    @SerializedName("registration_type") private int registrationType;
    /**
     * Declared as Integer, not int, so it can hold null. When the JSON has no "remote_id" key Gson
     * leaves it null, whereas missing int fields stay at 0.
     */
    @SerializedName("remote_id") private Integer remoteId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPsleNumber() {
        return psleNumber;
    }

    public void setPsleNumber(String psleNumber) {
        this.psleNumber = psleNumber;
    }

    /**
     * Returns the raw text stored by the setter or by Gson; callers that need a date must parse it
     * themselves.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getPremNumber() {
        return premNumber;
    }

    public void setPremNumber(String premNumber) {
        this.premNumber = premNumber;
    }

    /**
     * Can return null. Assigning the result to an int unboxes it, and that throws
     * NullPointerException when no remote id was set.
     */
    public Integer getRemoteId() {
        return remoteId;
    }

    /**
     * Passing null is allowed and resets the field to its unset state.
     */
    public void setRemoteId(Integer remoteId) {
        this.remoteId = remoteId;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getDisability() {
        return disability;
    }

    public void setDisability(String disability) {
        this.disability = disability;
    }

    /**
     * The getter uses the boolean "is" form and the setter drops the prefix, so bean-style tools
     * see a property named "disqualified". Gson still uses the key "is_disqualified" from the
     * field annotation.
     */
    public boolean isDisqualified() {
        return isDisqualified;
    }

    /**
     * Assigns through the bare field name, which is legal here because the parameter is called
     * disqualified and does not shadow the field.
     */
    public void setDisqualified(boolean disqualified) {
        isDisqualified = disqualified;
    }

    public int getPsleYear() {
        return psleYear;
    }

    public void setPsleYear(int psleYear) {
        this.psleYear = psleYear;
    }

    /**
     * Returns the stored float unchanged; no unit conversion or rounding is applied.
     */
    public float getDistanceFromHome() {
        return distanceFromHome;
    }

    public void setDistanceFromHome(float distanceFromHome) {
        this.distanceFromHome = distanceFromHome;
    }

    public int getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(int registrationType) {
        this.registrationType = registrationType;
    }

    public String getGuardianFullName() {
        return guardianFullName;
    }

    public void setGuardianFullName(String guardianFullName) {
        this.guardianFullName = guardianFullName;
    }

    public String getGuardianRelation() {
        return guardianRelation;
    }

    public void setGuardianRelation(String guardianRelation) {
        this.guardianRelation = guardianRelation;
    }

    public String getGuardianPhoneNumber() {
        return guardianPhoneNumber;
    }

    public void setGuardianPhoneNumber(String guardianPhoneNumber) {
        this.guardianPhoneNumber = guardianPhoneNumber;
    }

    public String getGuardianAddress() {
        return guardianAddress;
    }

    public void setGuardianAddress(String guardianAddress) {
        this.guardianAddress = guardianAddress;
    }

    /**
     * Unlike the other pairs, this setter comes before its getter; the order of members has no
     * effect on Gson or on serialization.
     */
    public void setIsTransferred(int isTransferred) {
        this.isTransferred = isTransferred;
    }

    public int getIsTransferred() {
        return isTransferred;
    }

    public int getParentingStatus() {
        return parentingStatus;
    }

    public void setParentingStatus(int parentingStatus) {
        this.parentingStatus = parentingStatus;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getBirthCertificateNumber() {
        return birthCertificateNumber;
    }

    public void setBirthCertificateNumber(String birthCertificateNumber) {
        this.birthCertificateNumber = birthCertificateNumber;
    }

    /**
     * Returns the int flag as stored; a JSON value of 2 would come back as 2, since nothing clamps
     * it.
     */
    public int getIsRepeater() {
        return isRepeater;
    }

    public void setIsRepeater(int isRepeater) {
        this.isRepeater = isRepeater;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGuardianPhysicalAddress() {
        return guardianPhysicalAddress;
    }

    public void setGuardianPhysicalAddress(String guardianPhysicalAddress) {
        this.guardianPhysicalAddress = guardianPhysicalAddress;
    }

    public String getGuardianOccupation() {
        return guardianOccupation;
    }

    public void setGuardianOccupation(String guardianOccupation) {
        this.guardianOccupation = guardianOccupation;
    }

    public int getGuardianEducationLevel() {
        return guardianEducationLevel;
    }

    public void setGuardianEducationLevel(int guardianEducationLevel) {
        this.guardianEducationLevel = guardianEducationLevel;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    /**
     * status is a plain int with no annotation, so it is read and written under the key "status".
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhysicalAddress() {
        return physicalAddress;
    }

    public void setPhysicalAddress(String physicalAddress) {
        this.physicalAddress = physicalAddress;
    }

    /**
     * created and modified are plain strings with their own names as keys; this class never fills
     * them itself.
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getGuardianEmail() {
        return guardianEmail;
    }

    public void setGuardianEmail(String guardianEmail) {
        this.guardianEmail = guardianEmail;
    }

    public String getGuardianSex() {
        return guardianSex;
    }

    public void setGuardianSex(String guardianSex) {
        this.guardianSex = guardianSex;
    }

    /**
     * Lists every field once, in an order different from the declarations. Strings appear in
     * single quotes, and a null String or remoteId prints as the word null, giving for example
     * remoteId=null and surname='null'.
     */
    @Override
    public String toString() {
        // Floats go through Float.toString and booleans print as true or false, so a student 2.5
        // away gives distanceFromHome=2.5 and isDisqualified=false.
        return "Student{" +
                "id=" + id +
                ", registrationType=" + registrationType +
                ", number=" + number +
                ", remoteId=" + remoteId +
                ", registrationNumber='" + registrationNumber + '\'' +
                ", firstName='" + firstName + '\'' +
                ", otherName='" + otherName + '\'' +
                ", surname='" + surname + '\'' +
                ", sex='" + sex + '\'' +
                ", stream='" + stream + '\'' +
                ", psleNumber='" + psleNumber + '\'' +
                ", psleYear=" + psleYear +
                ", distanceFromHome=" + distanceFromHome +
                ", premNumber='" + premNumber + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", disability='" + disability + '\'' +
                ", photo='" + photo + '\'' +
                ", classId=" + classId +
                ", schoolId=" + schoolId +
                ", isDisqualified=" + isDisqualified +
                ", parentingStatus=" + parentingStatus +
                ", idNumber='" + idNumber + '\'' +
                ", birthCertificateNumber='" + birthCertificateNumber + '\'' +
                ", isRepeater=" + isRepeater +
                ", guardianFullName='" + guardianFullName + '\'' +
                ", guardianRelation='" + guardianRelation + '\'' +
                ", address='" + address + '\'' +
                ", physicalAddress='" + physicalAddress + '\'' +
                ", guardianPhoneNumber='" + guardianPhoneNumber + '\'' +
                ", guardianAddress='" + guardianAddress + '\'' +
                ", guardianPhysicalAddress='" + guardianPhysicalAddress + '\'' +
                ", guardianOccupation='" + guardianOccupation + '\'' +
                ", guardianEducationLevel=" + guardianEducationLevel +
                ", guardianEmail='" + guardianEmail + '\'' +
                ", guardianSex='" + guardianSex + '\'' +
                ", isTransferred=" + isTransferred +
                ", countryId=" + countryId +
                ", status=" + status +
                ", reason='" + reason + '\'' +
                ", created='" + created + '\'' +
                ", modified='" + modified + '\'' +
                '}';
    }
}
