package tz.go.necta.prems;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Has the device's camera app take a student's photo and keeps it as
 * files/students/&lt;remote id&gt;.jpg, the file AddStudentActivity uploads. The remote id comes
 * under AddStudentActivity.MWANAFUNZI; the file's path goes back under "photoPath". The camera and
 * form checks are made by AddStudentActivity before it starts this screen.
 */
public class TakePhotoActivity extends AppCompatActivity {
    public static final String TAG = "TakePhotoActivity";
    private static final int CAPTURE_CODE = 1;
    private static final int CAMERA_PERMISSION_CODE = 2;

    int remoteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteId = getIntent().getIntExtra(AddStudentActivity.MWANAFUNZI, 0);

        // On a recreated screen the camera app is already open.
        if (savedInstanceState == null) {
            // The app declares the camera permission, so the camera app may be started only once
            // it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, R.string.camera_permission_needed, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private void openCamera() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_camera_app, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_CODE) {
            // The camera app returns the picture as a Bitmap under "data".
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                if (photo != null) {
                    savePhoto(photo);
                }
            }
            finish();
        }
    }

    private void savePhoto(Bitmap photo) {
        File directory = new File(getFilesDir().getPath() + "/students");
        directory.mkdirs();
        File photoFile = new File(directory, remoteId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Intent result = new Intent();
            result.putExtra("photoPath", photoFile.getPath());
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            Log.e(TAG, "savePhoto: " + e.getMessage());
        }
    }
}
