/*
 * Lets the user pick exactly four subjects from fifteen check boxes and passes their category ids
 * and labels on to EstimatedScoreStatistics. Each box carries its category id as a string tag. The
 * change listener set up in onCreate keeps a running count plus two parallel lists in the order
 * the boxes were ticked, and it enables the continue button only while four are chosen.
 * continueClick then reads the first four entries of each list. A banner ad is requested on start
 * and hidden if it fails to load.
 */
package com.ixledor.covenant.jambprep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class SubjectCheckList extends AppCompatActivity {

    Button continueButton;
    private AdView adView;
    /**
     * Running count of chosen subjects; the continue button is enabled only when it reaches 4.
     */
    int selectedCount = 0;
    /**
     * Parallel to selectedTexts: index n in both lists belongs to the nth subject ticked.
     */
    ArrayList<Integer>selectedCategoryIds = new ArrayList<>();
    ArrayList<String>selectedTexts = new ArrayList<>();
    ArrayList<CheckBox>checkBoxes = new ArrayList<>();
    int category1,category2,category3,category4;
    String text1,text2,text3,text4;

    public void checkClick(View v)
    {
        CheckBox cb = (CheckBox)v;
        int  tag = Integer.parseInt((String)cb.getTag());
        String text = (String)cb.getText();
        if(cb.isChecked())
        {
            selectedCount--;
            continueButton.setEnabled(false);
            selectedCategoryIds.remove(Integer.valueOf(tag));
            selectedTexts.remove((text));
        }
        else
        {

            if(selectedCount == 4)
            {
                cb.setChecked(false);
                Toast.makeText(getApplicationContext(),"Only 4 subject can be selected",Toast.LENGTH_SHORT).show();
            }
            else
            {
                selectedCount++;
                selectedTexts.add(text);
                selectedCategoryIds.add(Integer.valueOf(tag));
                if(selectedCount == 4)
                    continueButton.setEnabled(true);
            }
        }
    }

    /**
     * Relies on the button being enabled only at four selections; with fewer than four entries,
     * get(3) would throw IndexOutOfBoundsException.
     */
    public void continueClick(View view)
    {
        category1 = selectedCategoryIds.get(0);
        category2 = selectedCategoryIds.get(1);
        category3 = selectedCategoryIds.get(2);
        category4 = selectedCategoryIds.get(3);

        text1 = selectedTexts.get(0);
        text2 = selectedTexts.get(1);
        text3 = selectedTexts.get(2);
        text4 = selectedTexts.get(3);

        // Extras are sent as cat1 to cat4 and text1 to text4, in the order the subjects were
        // ticked.
        Intent intent = new Intent(this,EstimatedScoreStatistics.class);
        intent.putExtra("cat1",category1);
        intent.putExtra("cat2",category2);
        intent.putExtra("cat3",category3);
        intent.putExtra("cat4",category4);

        intent.putExtra("text1",text1);
        intent.putExtra("text2",text2);
        intent.putExtra("text3",text3);
        intent.putExtra("text4",text4);
        startActivity(intent);
    }


     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         setContentView(R.layout.activity_subject_check_list);

         MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

         adView = findViewById(R.id.adView);

         AdRequest request = new AdRequest.Builder().build();

         adView.loadAd(request);

         // The listener only toggles visibility: the banner is hidden when loading fails and shown
         // once an ad arrives.
         adView.setAdListener(new AdListener() {
             @Override
             public void onAdFailedToLoad(int i) {
                 super.onAdFailedToLoad(i);
                 adView.setVisibility(View.GONE);

             }

             @Override
             public void onAdLoaded() {
                 super.onAdLoaded();
                 adView.setVisibility(View.VISIBLE);

             }
         });

         continueButton = findViewById(R.id.continueButton);

         selectedCount = 0;

         // Each of the fifteen boxes needs a numeric string tag in the layout, because the
         // listener parses it with Integer.parseInt.
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox2));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox3));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox4));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox5));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox6));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox7));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox8));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox9));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox10));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox11));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox12));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox13));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox14));
         checkBoxes.add((CheckBox)findViewById(R.id.checkBox15));

         // One listener per box, and all of them share this activity's count and lists.
         for(int i=0;i<checkBoxes.size();i++)
         {
             checkBoxes.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                 @Override
                 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                     CheckBox cb = (CheckBox)buttonView;
                     // The tag is the subject's category id, e.g. a tag of "7" becomes the id 7.
                     int  tag = Integer.parseInt((String)cb.getTag());
                     String text = (String)cb.getText();
                     if(isChecked)
                     {

                         // A fifth tick is refused by unticking the box again and showing a
                         // message.
                         if(selectedCount == 4)
                         {
                             buttonView.setChecked(false);
                             Toast.makeText(getApplicationContext(),"Only 4 subjects can be selected",Toast.LENGTH_SHORT).show();
                         }
                         else
                         {
                             selectedCount++;
                             selectedTexts.add(text);
                             selectedCategoryIds.add(Integer.valueOf(tag));
                             // Reaching four enables continue; any later untick disables it again.
                             if(selectedCount == 4)
                                 continueButton.setEnabled(true);
                         }
                     }
                     else
                     {
                         selectedCount--;
                         continueButton.setEnabled(false);
                         // Integer.valueOf selects remove(Object), so the id 7 itself is removed
                         // rather than the element at index 7.
                         selectedCategoryIds.remove(Integer.valueOf(tag));
                         // Removes the first label equal to this box's text, which keeps the two
                         // lists aligned when the labels are distinct.
                         selectedTexts.remove(text);
                     }

                 }
             });
         }
     }
}
