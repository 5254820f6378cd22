package in.mtab.android.marutisuzuki.tabs;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps per-option state for this sheet's check boxes: a tag string per option, plus the checked
 * texts keyed by each box's numeric tag.
 */
public class ProbingSheet extends Activity {
    
    ArrayList<String> itemNames;
     
    /**
     * Static, so every instance of this activity shares one array, and it outlives any one of
     * them. A value written by one instance stays visible to the next. Tag indices must lie in
     * 0..699, or the write in a handler throws ArrayIndexOutOfBoundsException.
     */
    static String answerValues[] = new String[700];
    /**
     * Holds 346 slots, apart from the 700-slot arrays, so an index valid for answerValues may not
     * be valid here.
     */
    String Questions[] = new String[346];
    
   	/**
   	 * Holds what this instance's handlers wrote, keyed by the same tag index as answerValues. A
   	 * new instance starts with it empty, even though answerValues keeps older values.
   	 */
   	HashMap<Integer,String> answerMap = new HashMap<Integer,String>();			
    
    String QuestionSheet[] = new String[700];

    /**
     * Set during instance initialisation, so it names the runtime class: "ProbingSheet" or a
     * subclass's simple name.
     */
    String className = getClass().getSimpleName();

    String buffer = "", historyLabel = "";
    
    // Each option keeps "<tag>$," while its box is checked and "$," otherwise
	String optionTag31 = "$,";
	/**
	 * Every value ends in "$,", so joining these strings and splitting on "$," gives one piece per
	 * option, empty where the box is unchecked.
	 */
	String optionTag12 = "$,";
	String optionTag29 = "$,";
	String optionTag05 = "$,";
	String optionTag10 = "$,";
	String optionTag15 = "$,";
	String optionTag20 = "$,";
	String optionTag25 = "$,";
	String optionTag30 = "$,";
	String optionTag35 = "$,";
	String packedM3b = "$,";
	String packedO3 = "$,";
	String packedQ3 = "$,";
	String option1Value = "$,";
	String option9Value = "$,";
	String optionTag01 = "$,";
	String optionTag06 = "$,";
	String optionTag11 = "$,";
	String optionTag16 = "$,";
	String optionTag21 = "$,";
	String optionTag26 = "$,";
	String optionTag36 = "$,";
	
	String optionTag02 = "$,";
	String optionTag07 = "$,";
	String optionTag17 = "$,";
	String optionTag22 = "$,";
	String optionTag27 = "$,";
	String optionTag32 = "$,";
	String optionTag37 = "$,";
	
	String optionTag03 = "$,";
	String optionTag08 = "$,";
	String optionTag13 = "$,";
	String optionTag18 = "$,";
	String optionTag23 = "$,";
	String optionTag28 = "$,";
	String optionTag33 = "$,";
	String optionTag38 = "$,";
	
	String optionTag04 = "$,";
	String optionTag09 = "$,";
	String optionTag14 = "$,";
	String optionTag19 = "$,";
	String optionTag24 = "$,";
	String optionTag34 = "$,";
    
    TextView questionLabel30;
    TextView questionLabel32;
    TextView questionLabel34;
    TextView questionLabel36;
    TextView questionLabel38;
    TextView questionLabel40;
    TextView questionLabel42;
    TextView questionLabel44;

    CheckBox optionBox31;
    CheckBox optionBox12;
    CheckBox optionBox29;
    CheckBox optionBox05;
    CheckBox optionBox10;
    CheckBox optionBox15;
    CheckBox optionBox20;
    CheckBox optionBox25;
    CheckBox optionBox30;
    CheckBox optionBox35;
    CheckBox optionBox01, optionBox06, optionBox11, optionBox16, optionBox21, optionBox26, optionBox36, optionBox02, optionBox07, optionBox17, optionBox22, optionBox27, optionBox32, optionBox37;
    CheckBox optionBox03, optionBox08, optionBox13, optionBox18, optionBox23, optionBox28, optionBox33, optionBox38;
    CheckBox optionBox04, optionBox09, optionBox14, optionBox19, optionBox24, optionBox34;

    String caption01, caption05, caption06, caption10, caption11, caption15, caption16, caption20, caption21, caption25, caption26, caption30, caption31, caption35, caption36;
    
    String captionExtra;
    
    /**
     * Matches CompoundButton.OnCheckedChangeListener.onCheckedChanged, but it reads optionBox01
     * instead of v, so that field must already hold the box before the first callback. The box's
     * tag must be non-null and a decimal integer string. For example, tag "12" and text "Yes" give
     * optionTag01 "12$,", answerValues[12] "Yes" and answerMap 12 -> "Yes".
     */
    private void onOption01Checked(CompoundButton v, boolean checked){
        if(checked){
            // Set before the index is parsed, so the tag string reflects the checked state even
            // when the answer write below fails.
            optionTag01 = optionBox01.getTag().toString() + "$,";

            // A tag that isn't a decimal integer throws NumberFormatException here, outside the
            // try, and it reaches the caller. A null tag fails one line earlier with
            // NullPointerException.
            int i = Integer.parseInt(optionBox01.getTag().toString());
            try{
                // An index below 0 or above 699 throws here, and the catch then skips the map put,
                // so the map never holds an index the array lacks.
                answerValues[i] = optionBox01.getText().toString();
                // Boxes that share a tag overwrite the same slot and key, so the last one checked
                // wins.
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            // Unchecking only resets the tag string. The text stored for this index in
            // answerValues and answerMap stays until another check with the same tag overwrites
            // it.
            optionTag01 = "$,";
        }
    }
    /**
     * As onOption01Checked, for optionBox02 and optionTag02.
     */
    private void onOption02Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag02 = optionBox02.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox02.getTag().toString());
            try{
                answerValues[i] = optionBox02.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag02 = "$,";
        }
    }
    /**
     * As onOption01Checked, for optionBox03 and optionTag03.
     */
    private void onOption03Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag03 = optionBox03.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox03.getTag().toString());
            try{
                answerValues[i] = optionBox03.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag03 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox04 and optionTag04.
     */
    private void onOption04Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag04 = optionBox04.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox04.getTag().toString());
            try{
                answerValues[i] = optionBox04.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag04 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox05 and optionTag05.
     */
    private void onOption05Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag05 = optionBox05.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox05.getTag().toString());
            try{
                answerValues[i] = optionBox05.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag05 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox06 and optionTag06.
     */
    private void onOption06Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag06 = optionBox06.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox06.getTag().toString());
            try{
                answerValues[i] = optionBox06.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag06 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox07 and optionTag07.
     */
    private void onOption07Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag07 = optionBox07.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox07.getTag().toString());
            try{
                answerValues[i] = optionBox07.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag07 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox08 and optionTag08.
     */
    private void onOption08Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag08 = optionBox08.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox08.getTag().toString());
            try{
                answerValues[i] = optionBox08.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag08 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox09 and optionTag09.
     */
    private void onOption09Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag09 = optionBox09.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox09.getTag().toString());
            try{
                answerValues[i] = optionBox09.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag09 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox10 and optionTag10.
     */
    private void onOption10Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag10 = optionBox10.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox10.getTag().toString());
            try{
                answerValues[i] = optionBox10.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag10 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox11 and optionTag11.
     */
    private void onOption11Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag11 = optionBox11.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox11.getTag().toString());
            try{
                answerValues[i] = optionBox11.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag11 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox12 and optionTag12.
     */
    private void onOption12Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag12 = optionBox12.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox12.getTag().toString());
            try{
                answerValues[i] = optionBox12.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag12 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox13 and optionTag13.
     */
    private void onOption13Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag13 = optionBox13.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox13.getTag().toString());
            try{
                answerValues[i] = optionBox13.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag13 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox14 and optionTag14.
     */
    private void onOption14Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag14 = optionBox14.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox14.getTag().toString());
            try{
                answerValues[i] = optionBox14.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag14 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox15 and optionTag15.
     */
    private void onOption15Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag15 = optionBox15.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox15.getTag().toString());
            try{
                answerValues[i] = optionBox15.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag15 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox16 and optionTag16.
     */
    private void onOption16Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag16 = optionBox16.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox16.getTag().toString());
            try{
                answerValues[i] = optionBox16.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag16 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox17 and optionTag17.
     */
    private void onOption17Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag17 = optionBox17.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox17.getTag().toString());
            try{
                answerValues[i] = optionBox17.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag17 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox18 and optionTag18.
     */
    private void onOption18Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag18 = optionBox18.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox18.getTag().toString());
            try{
                answerValues[i] = optionBox18.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag18 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox19 and optionTag19.
     */
    private void onOption19Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag19 = optionBox19.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox19.getTag().toString());
            try{
                answerValues[i] = optionBox19.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag19 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox20 and optionTag20.
     */
    private void onOption20Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag20 = optionBox20.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox20.getTag().toString());
            try{
                answerValues[i] = optionBox20.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag20 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox21 and optionTag21.
     */
    private void onOption21Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag21 = optionBox21.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox21.getTag().toString());
            try{
                answerValues[i] = optionBox21.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag21 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox22 and optionTag22.
     */
    private void onOption22Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag22 = optionBox22.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox22.getTag().toString());
            try{
                answerValues[i] = optionBox22.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag22 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox23 and optionTag23.
     */
    private void onOption23Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag23 = optionBox23.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox23.getTag().toString());
            try{
                answerValues[i] = optionBox23.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag23 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox24 and optionTag24.
     */
    private void onOption24Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag24 = optionBox24.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox24.getTag().toString());
            try{
                answerValues[i] = optionBox24.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag24 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox25 and optionTag25.
     */
    private void onOption25Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag25 = optionBox25.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox25.getTag().toString());
            try{
                answerValues[i] = optionBox25.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag25 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox26 and optionTag26.
     */
    private void onOption26Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag26 = optionBox26.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox26.getTag().toString());
            try{
                answerValues[i] = optionBox26.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag26 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox27 and optionTag27.
     */
    private void onOption27Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag27 = optionBox27.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox27.getTag().toString());
            try{
                answerValues[i] = optionBox27.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag27 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox28 and optionTag28.
     */
    private void onOption28Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag28 = optionBox28.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox28.getTag().toString());
            try{
                answerValues[i] = optionBox28.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag28 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox29 and optionTag29.
     */
    private void onOption29Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag29 = optionBox29.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox29.getTag().toString());
            try{
                answerValues[i] = optionBox29.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag29 = "$,";
        }
    }
    
     /**
      * As onOption01Checked, for optionBox30 and optionTag30.
      */
     private void onOption30Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag30 = optionBox30.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox30.getTag().toString());
            try{
                answerValues[i] = optionBox30.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag30 = "$,";
        }
    }
     
    /**
     * As onOption01Checked, for optionBox31 and optionTag31.
     */
    private void onOption31Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag31 = optionBox31.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox31.getTag().toString());
            try{
                answerValues[i] = optionBox31.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag31 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox32 and optionTag32.
     */
    private void onOption32Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag32 = optionBox32.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox32.getTag().toString());
            try{
                answerValues[i] = optionBox32.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag32 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox33 and optionTag33.
     */
    private void onOption33Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag33 = optionBox33.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox33.getTag().toString());
            try{
                answerValues[i] = optionBox33.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag33 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox34 and optionTag34.
     */
    private void onOption34Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag34 = optionBox34.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox34.getTag().toString());
            try{
                answerValues[i] = optionBox34.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag34 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox35 and optionTag35.
     */
    private void onOption35Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag35 = optionBox35.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox35.getTag().toString());
            try{
                answerValues[i] = optionBox35.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag35 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox36 and optionTag36.
     */
    private void onOption36Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag36 = optionBox36.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox36.getTag().toString());
            try{
                answerValues[i] = optionBox36.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag36 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox37 and optionTag37.
     */
    private void onOption37Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag37 = optionBox37.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox37.getTag().toString());
            try{
                answerValues[i] = optionBox37.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag37 = "$,";
        }
    }
    
    /**
     * As onOption01Checked, for optionBox38 and optionTag38.
     */
    private void onOption38Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag38 = optionBox38.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox38.getTag().toString());
            try{
                answerValues[i] = optionBox38.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag38 = "$,";
        }
    }


}
