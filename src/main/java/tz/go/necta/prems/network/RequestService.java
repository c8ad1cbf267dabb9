/*
 * Declares the server's HTTP endpoints as a Retrofit interface, whose implementation is generated
 * from the annotations by RetrofitClient's shared Retrofit instance. Region, district and school
 * lookups return RxJava Single values, and the other endpoints return Call objects that the
 * repositories run with enqueue. Most list endpoints take a last_sync path segment, which the
 * repositories fill with a timestamp read from the local database, or "" when none is stored, so
 * the server can return only changed rows.
 */
package tz.go.necta.prems.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import tz.go.necta.prems.model.Bill;
import tz.go.necta.prems.model.District;
import tz.go.necta.prems.model.Login;
import tz.go.necta.prems.model.Message;
import tz.go.necta.prems.model.Region;
import tz.go.necta.prems.model.Response;
import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.TransferIncoming;
import tz.go.necta.prems.model.TransferOutgoing;
import tz.go.necta.prems.model.TransferReservation;

public interface RequestService {

    /**
     * The Single return type is handled by the RxJava2 call adapter registered in RetrofitClient.
     */
    @GET("api/get-regions/{last_sync}")
    Single<List<Region>> getRegions(@Path("last_sync") String lastSync);

    /**
     * The fixed 0 path segment is sent as written for every district request.
     */
    @GET("api/get-districts/0/{last_sync}")
    Single<List<District>> getDistricts(@Path("last_sync") String lastSync);

    @GET("api/get-schools/0/{last_sync}")
    Single<List<School>> getSchools(@Path("last_sync") String lastSync);

    @GET("api/get-services")
    Call<JsonArray> getServices();

    @GET("api/get-hash/{username}")
    Call<JsonObject> getHash(@Path("username") String username);

    @POST("api/login")
    Call<Login> login(@Body Login login);

    /**
     * Called by StudentRepository.getRemoteStudents with the school's remote id and the stored
     * sync value.
     */
    @GET("api/get-students/{school_id}/{last_sync}")
    Call<List<Student>> getStudents(@Path("school_id") int schoolId, @Path("last_sync") String lastSync);

    /**
     * This POST carries no body; the PREM number travels only in the path.
     */
    @POST("api/search-student/{prem_number}")
    Call<Student> searchStudentByPremNumber(@Path("prem_number") String premNumber);

    @GET("api/get-bills/{centre_id}/{last_sync}")
    Call<List<Bill>> getBills(@Path("centre_id") int centreId, @Path("last_sync") String lastSync);

    @POST("api/add-bill")
    Call<Bill> addBill(@Body Bill bill);

    /**
     * The student and school parts are serialized by the registered converters, while the image
     * part carries its own name and headers, as Retrofit requires for an unnamed
     * MultipartBody.Part.
     */
    @Multipart
    @POST("api/add")
    Call<JsonArray> addStudent(@Part("student") Student student,
                               @Part MultipartBody.Part image,
                               @Part("selected_school") School school);

    @Multipart
    @POST("api/edit-student")
    Call<Message> editStudent(@Part("student") Student student, @Part MultipartBody.Part image);

    /**
     * StudentRepository.qualifyStudent reads the "status" and "message" fields of the returned
     * object.
     */
    @GET("api/qualify-student/{student-id}")
    Call<JsonObject> qualifyStudent(@Path("student-id") int studentId);

    @POST("api/approveTransfer/{student_id}/{admission_number}")
    Call<JsonObject> approveStudent(@Path("student_id") int student_id, @Path("admission_number") String admission_number);

    @POST("api/reserve")
    Call<Response>  reserveStudent(@Body TransferReservation transferReservation);

    @POST("api/reservedSchools/{student_id}")
    Call<List<School>> getReservedSchools(@Path("student_id") int student_id);

    /**
     * With Object as the type, Gson yields an untyped tree of maps and lists rather than a model
     * class.
     */
    @POST("api/getReservations/{student_id}")
    Call<Object> getReservations(@Path("student_id") int student_id);

    @POST("api/transfer")
    Call<Response>  transfer(@Body TransferOutgoing transferOutgoing);
    /**
     * Paired with tranfersIncoming below, and keyed by the centre id plus the sync value.
     */
    @GET("api/transfers-outgoing/{centre_id}/{last_sync}")
    Call<List<TransferOutgoing>> tranfersOutgoing(@Path("centre_id") int centre_id, @Path("last_sync") String lastSync);

    @GET("api/transfers-incoming/{centre_id}/{last_sync}")
    Call<List<TransferIncoming>> tranfersIncoming(@Path("centre_id") int centre_id, @Path("last_sync") String lastSync);


}
