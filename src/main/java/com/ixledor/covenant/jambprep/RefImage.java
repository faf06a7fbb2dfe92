/*
 * Shows either a question's image from the app assets or its reference text from QuestionDao,
 * chosen by the "mode" extra that QuestionViewer sends. In image mode the "name" extra is a file
 * name; in any other mode it is an integer id used for the reference lookup.
 */
package com.ixledor.covenant.jambprep;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import io.github.kexanie.library.MathView;

import java.io.IOException;
import java.io.InputStream;

public class RefImage extends AppCompatActivity {

    String mode, imageName;
    int questionId;
    ImageView imageView;
    MathView textView;
    NestedScrollView imageScroll;

    /**
     * Decodes assets/exam_images/question/<imageName> into the image view. If the file cannot be
     * opened, the IOException is caught and no image is set.
     */
    public void loadImage(){
        try (InputStream stream = getAssets().open("exam_images/question/" + imageName)) {
            Drawable drawable = Drawable.createFromStream(stream, null);
            imageView.setImageDrawable(drawable);
        } catch (IOException ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ref_image);

        imageView = findViewById(R.id.imageRef);
        textView = findViewById(R.id.textRef);
        imageScroll = findViewById(R.id.imageScroll);

        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");

        // Any mode other than "image" is treated as a reference.
        if (mode.equals("image")) {
            imageName = intent.getStringExtra("name");

            // Images named xxxx.png or xxxx.jpeg are looked up as xxxx.jpg.
            imageName = imageName.replace(".png", ".jpg");
            imageName = imageName.replace(".jpeg", ".jpg");

            textView.setVisibility(View.GONE); // Hide the text layout
            imageScroll.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            loadImage(); // Load and display the appropriate image
        } else {
            // Defaults to 0 if the extra is absent.
            questionId = intent.getIntExtra("name", 0);
            imageView.setVisibility(View.GONE); // Hide the image layout
            imageScroll.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            // The DAO is opened only for this single lookup and closed before the text is shown.
            QuestionDao questionDao = QuestionDao.getInstance(this);
            questionDao.open();
            String questionRef = questionDao.getQuestionRef(questionId);
            questionDao.close();
            textView.setText(questionRef);
        }
    }
}
