package in.mtab.android.marutisuzuki.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.VehicleHistory;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import java.util.HashMap;

/**
 * Checklist screen with seven collapsible section tables and an engine panel. They behave as an
 * accordion: at most one of the eight panels is open at a time. The open panel's header is
 * #dcdcdc; every other header is #f0f0f0.
 */
public class ProbingSheet extends Activity{

	TableLayout sectionTable1, sectionTable2, sectionTable3, sectionTable4, sectionTable5, sectionTable6, sectionTable7;
	ImageView iconArrow1, iconArrow2, iconArrow3, iconArrow4, iconArrow5, iconArrow6, iconArrow7, engineIcon ;
	TextView header1, header2, header3, header4, header5, header6, header7, header8;
	RelativeLayout enginePanel;
	String codesI ;
	Context appContext;
	/**
	 * Survives rotation and process restore through onSaveInstanceState, saved under the key
	 * "storevalue".
	 */
	HashMap<Integer, String> answerMap = new HashMap<Integer, String>();
	
	/**
	 * Used as the log tag by most handlers in this screen.
	 */
	String className = getClass().getSimpleName();

	String optionTag06 ="$,";
	

	public void onCustInfoClicked(View v){
		
		Log.i(className,"onCustInfoClicked");
		Intent custInfo_intent=new Intent(appContext,CustomerInfo.class);
		startActivity(custInfo_intent);

	}
	/**
	 * Estimation opens only when HashUtils.screenestHash has a non-null entry under "Estimation".
	 * Otherwise the tap does nothing.
	 */
	public void onEstClicked(View v){
		
		Log.i(className,"onEstClicked");
		
		if (HashUtils.screenestHash.get("Estimation")!=null){
		Intent Estimation_intent=new Intent(appContext,Estimation.class);
		startActivity(Estimation_intent);
		}


		
		
	}
	/**
	 * Tapping this screen's own tab does not navigate. It only runs answerSegment46.
	 */
	public void onProSheetClicked(View v){
		Log.i(className,"onProSheetClicked");
		answerSegment46();
		
	}
	public void onVehInfoClicked(View v){
		
		Log.i(className,"onVehInfoClicked");
		Intent vehInfo_intent=new Intent(appContext,VehicleInfo.class);
		startActivity(vehInfo_intent);
		
	}
	/**
	 * answerSegment46 runs before VehicleHistory is started, so its effects are in place before
	 * this screen is left.
	 */
	public void onHistoryClicked(View v){
		answerSegment46();
		Log.i(className,"onHistoryClicked");
		Intent his_info_intent=new Intent(appContext,VehicleHistory.class);
		startActivity(his_info_intent);
	
	}
	
	
	/**
	 * Session data is cleared first, then Constants.onHomePressClearAllActivity is given this
	 * activity.
	 */
	public void onHomeButton(View v){
		Log.i("on Home","onHomeBtnClicked");		
		CustomerAndVehicle.clearAllSessionData();
		
		Constants.onHomePressClearAllActivity(this);

		
	
	}
	
	public void onSaveBtnClicked(View v){
		
		Log.i(className,"onSaveBtnClick");
		
		// answerSegment46 runs before SaveDataTask is started, so the task sees whatever it
		// changed.
		answerSegment46();
		Toast.makeText(appContext, "Data saved", Toast.LENGTH_LONG).show();
		
		new SaveDataTask().execute();
		
	}

	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// HashMap is Serializable, so the whole map goes into the bundle. The key must match the
		// one read in onRestoreInstanceState.
		savedInstanceState.putSerializable("storevalue", answerMap);
				
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState !=null)
					answerMap = (HashMap<Integer, String>) savedInstanceState.getSerializable("storevalue");
		
	}
	

/**
 * Every view wired to this handler must carry a tag. The tag is compared without case against "1"
 * to "8": "1" to "7" are the section tables and "8" is the engine panel. Any other tag changes
 * nothing.
 */
public void onTableClicked(View view){
	
	//   Retrieve tag and match with the tag set to the table in UI Desigener
	codesI = view.getTag().toString();
	Log.i(codesI,"onTableClicked");
	
	// Arrow drawables are raw resource ids: each section arrow has a collapsed and an expanded image
	
	//	Toggle 1st Section table
	if(codesI.equalsIgnoreCase("1")){
		// View.VISIBLE is 0, so this is the same test the other sections write as View.VISIBLE.
		if(sectionTable1.getVisibility() == 0){
			// Closing touches only this section. The others are already closed by the accordion
			// rule.
			sectionTable1.setVisibility(View.GONE);
			iconArrow1.setBackgroundResource(2131231079);
			header1.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}else{
			// Opening hides the other seven panels and resets their arrows and headers to the
			// closed look, which keeps at most one panel open.
			sectionTable1.setVisibility(View.VISIBLE);
			sectionTable2.setVisibility(View.GONE);
			sectionTable3.setVisibility(View.GONE);
			sectionTable4.setVisibility(View.GONE);
			sectionTable5.setVisibility(View.GONE);
			sectionTable6.setVisibility(View.GONE);
			sectionTable7.setVisibility(View.GONE);
			enginePanel.setVisibility(View.GONE);
			// Section 1 uses 2131231080 when open and 2131231079 when closed. The closed id must
			// match the one every other branch sets for section 1, or its arrow shows the wrong
			// state.
			iconArrow1.setBackgroundResource(2131231080);
			header1.setBackgroundColor(Color.parseColor("#dcdcdc"));

			// The closed ids are 2: 2131231077, 3: 2131231071, 4: 2131231075, 5: 2131231073, 6:
			// 2131231069, 7: 2131231081. A new section needs its closed id added to every other
			// branch's reset block.
			iconArrow2.setBackgroundResource(2131231077);
			header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow3.setBackgroundResource(2131231071);
			header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow4.setBackgroundResource(2131231075);
			header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow5.setBackgroundResource(2131231073);
			header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow6.setBackgroundResource(2131231069);
			header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow7.setBackgroundResource(2131231081);
			header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
			// Unlike the arrows, the engine header uses named drawables: engine_icon when closed
			// and engine_icon_active when open.
			engineIcon.setBackgroundResource(R.drawable.engine_icon);
			header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}
		
	}else
		//	Toggle 2nd Section table
		if(codesI.equalsIgnoreCase("2")){
			// Sections 2 to 7 repeat the section 1 pattern with their own id pairs. For example,
			// section 2 uses 2131231078 when open and 2131231077 when closed.
			if(sectionTable2.getVisibility() == View.VISIBLE){
				sectionTable2.setVisibility(View.GONE);
				iconArrow2.setBackgroundResource(2131231077);
				header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
			}else{
				sectionTable2.setVisibility(View.VISIBLE);
				sectionTable1.setVisibility(View.GONE);
				sectionTable3.setVisibility(View.GONE);
				sectionTable4.setVisibility(View.GONE);
				sectionTable5.setVisibility(View.GONE);
				sectionTable6.setVisibility(View.GONE);
				sectionTable7.setVisibility(View.GONE);
				enginePanel.setVisibility(View.GONE);
				// Open id for section 2; its closed id 2131231077 is the one set in the other
				// branches.
				iconArrow2.setBackgroundResource(2131231078);
				header2.setBackgroundColor(Color.parseColor("#dcdcdc"));

				iconArrow3.setBackgroundResource(2131231071);
				header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow4.setBackgroundResource(2131231075);
				header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow5.setBackgroundResource(2131231073);
				header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow6.setBackgroundResource(2131231069);
				header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow7.setBackgroundResource(2131231081);
				header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow1.setBackgroundResource(2131231079);
				header1.setBackgroundColor(Color.parseColor("#f0f0f0"));
				engineIcon.setBackgroundResource(R.drawable.engine_icon);
				header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
			}
			
		}else
			//	Toggle 3rd Section table
			if(codesI.equalsIgnoreCase("3")){
				if(sectionTable3.getVisibility() == View.VISIBLE){
					sectionTable3.setVisibility(View.GONE);
					iconArrow3.setBackgroundResource(2131231071);
					header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}else{
					sectionTable3.setVisibility(View.VISIBLE);
					sectionTable1.setVisibility(View.GONE);
					sectionTable2.setVisibility(View.GONE);
					sectionTable4.setVisibility(View.GONE);
					sectionTable5.setVisibility(View.GONE);
					sectionTable6.setVisibility(View.GONE);
					sectionTable7.setVisibility(View.GONE);
					enginePanel.setVisibility(View.GONE);
					// Open id for section 3; closed is 2131231071.
					iconArrow3.setBackgroundResource(2131231072);
					header3.setBackgroundColor(Color.parseColor("#dcdcdc"));

					iconArrow4.setBackgroundResource(2131231075);
					header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
					iconArrow5.setBackgroundResource(2131231073);
					header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
					iconArrow6.setBackgroundResource(2131231069);
					header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
					iconArrow7.setBackgroundResource(2131231081);
					header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
					iconArrow1.setBackgroundResource(2131231079);
					header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

					iconArrow2.setBackgroundResource(2131231077);
					header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
					engineIcon.setBackgroundResource(R.drawable.engine_icon);
					header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
				
			}else
				//	Toggle 4th Section table
				if(codesI.equalsIgnoreCase("4")){
					if(sectionTable4.getVisibility() == View.VISIBLE){
						sectionTable4.setVisibility(View.GONE);
						iconArrow4.setBackgroundResource(2131231075);
						header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
					}else{
						sectionTable4.setVisibility(View.VISIBLE);
						sectionTable1.setVisibility(View.GONE);
						sectionTable2.setVisibility(View.GONE);
						sectionTable3.setVisibility(View.GONE);
						sectionTable5.setVisibility(View.GONE);
						sectionTable6.setVisibility(View.GONE);
						sectionTable7.setVisibility(View.GONE);
						enginePanel.setVisibility(View.GONE);
						// Open id for section 4; closed is 2131231075.
						iconArrow4.setBackgroundResource(2131231076);
						header4.setBackgroundColor(Color.parseColor("#dcdcdc"));

						iconArrow5.setBackgroundResource(2131231073);
						header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
						iconArrow6.setBackgroundResource(2131231069);
						header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
						iconArrow7.setBackgroundResource(2131231081);
						header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
						iconArrow1.setBackgroundResource(2131231079);
						header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

						iconArrow2.setBackgroundResource(2131231077);
						header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
						iconArrow3.setBackgroundResource(2131231071);
						header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
						engineIcon.setBackgroundResource(R.drawable.engine_icon);
						header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
					}
					
				}else
					//	Toggle 5th Section table
					if(codesI.equalsIgnoreCase("5")){
						if(sectionTable5.getVisibility() == View.VISIBLE){
							sectionTable5.setVisibility(View.GONE);
							iconArrow5.setBackgroundResource(2131231073);
							header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
						}else{
							sectionTable5.setVisibility(View.VISIBLE);
							sectionTable1.setVisibility(View.GONE);
							sectionTable2.setVisibility(View.GONE);
							sectionTable3.setVisibility(View.GONE);
							sectionTable4.setVisibility(View.GONE);
							sectionTable6.setVisibility(View.GONE);
							sectionTable7.setVisibility(View.GONE);
							enginePanel.setVisibility(View.GONE);
							// Open id for section 5; closed is 2131231073.
							iconArrow5.setBackgroundResource(2131231074);
							header5.setBackgroundColor(Color.parseColor("#dcdcdc"));

							iconArrow6.setBackgroundResource(2131231069);
							header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
							iconArrow7.setBackgroundResource(2131231081);
							header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
							iconArrow1.setBackgroundResource(2131231079);
							header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

							iconArrow2.setBackgroundResource(2131231077);
							header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
							iconArrow3.setBackgroundResource(2131231071);
							header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
							iconArrow4.setBackgroundResource(2131231075);
							header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
							engineIcon.setBackgroundResource(R.drawable.engine_icon);
							header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
						}
						
					}else
						//	Toggle 6th Section table
						if(codesI.equalsIgnoreCase("6")){
							if(sectionTable6.getVisibility() == View.VISIBLE){
								sectionTable6.setVisibility(View.GONE);
								iconArrow6.setBackgroundResource(2131231069);
								header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
							}else{
								sectionTable6.setVisibility(View.VISIBLE);
								sectionTable1.setVisibility(View.GONE);
								sectionTable2.setVisibility(View.GONE);
								sectionTable3.setVisibility(View.GONE);
								sectionTable4.setVisibility(View.GONE);
								sectionTable5.setVisibility(View.GONE);
								sectionTable7.setVisibility(View.GONE);
								enginePanel.setVisibility(View.GONE);
								// Open id for section 6; closed is 2131231069.
								iconArrow6.setBackgroundResource(2131231070);
								header6.setBackgroundColor(Color.parseColor("#dcdcdc"));

								iconArrow7.setBackgroundResource(2131231081);
								header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
								iconArrow1.setBackgroundResource(2131231079);
								header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

								iconArrow2.setBackgroundResource(2131231077);
								header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
								iconArrow3.setBackgroundResource(2131231071);
								header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
								iconArrow4.setBackgroundResource(2131231075);
								header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
								iconArrow5.setBackgroundResource(2131231073);
								header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
								engineIcon.setBackgroundResource(R.drawable.engine_icon);
								header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
							}
							
						}else
							//	Toggle 7th Section table
							if(codesI.equalsIgnoreCase("7")){
								if(sectionTable7.getVisibility() == View.VISIBLE){
									sectionTable7.setVisibility(View.GONE);
									iconArrow7.setBackgroundResource(2131231081);
									header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
								}else{
									sectionTable7.setVisibility(View.VISIBLE);
									sectionTable1.setVisibility(View.GONE);
									sectionTable2.setVisibility(View.GONE);
									sectionTable3.setVisibility(View.GONE);
									sectionTable4.setVisibility(View.GONE);
									sectionTable5.setVisibility(View.GONE);
									sectionTable6.setVisibility(View.GONE);
									enginePanel.setVisibility(View.GONE);
									// Open id for section 7; closed is 2131231081.
									iconArrow7.setBackgroundResource(2131231082);
									header7.setBackgroundColor(Color.parseColor("#dcdcdc"));

									iconArrow1.setBackgroundResource(2131231079);
									header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

									iconArrow2.setBackgroundResource(2131231077);
									header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
									iconArrow3.setBackgroundResource(2131231071);
									header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
									iconArrow4.setBackgroundResource(2131231075);
									header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
									iconArrow5.setBackgroundResource(2131231073);
									header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
									iconArrow6.setBackgroundResource(2131231069);
									header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
									engineIcon.setBackgroundResource(R.drawable.engine_icon);
									header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
								}
								
							}else
								//	Toggle Engine( 8TH Section) table
								if(codesI.equalsIgnoreCase("8")){
									// The engine panel is a RelativeLayout, not one of the section
									// tables, but it follows the same one-open rule.
									if(enginePanel.getVisibility() == View.VISIBLE){
										enginePanel.setVisibility(View.GONE);
										engineIcon.setBackgroundResource(R.drawable.engine_icon);
										header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
									}else{
										enginePanel.setVisibility(View.VISIBLE);
										sectionTable1.setVisibility(View.GONE);
										sectionTable2.setVisibility(View.GONE);
										sectionTable3.setVisibility(View.GONE);
										sectionTable4.setVisibility(View.GONE);
										sectionTable5.setVisibility(View.GONE);
										sectionTable6.setVisibility(View.GONE);
										sectionTable7.setVisibility(View.GONE);
										// The engine header has no arrow. Its icon itself switches
										// to the active drawable.
										engineIcon.setBackgroundResource(R.drawable.engine_icon_active);
										header8.setBackgroundColor(Color.parseColor("#dcdcdc"));

										// All seven section arrows go back to their closed ids
										// while the engine panel is open.
										iconArrow1.setBackgroundResource(2131231079);
										header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

										iconArrow2.setBackgroundResource(2131231077);
										header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow3.setBackgroundResource(2131231071);
										header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow4.setBackgroundResource(2131231075);
										header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow5.setBackgroundResource(2131231073);
										header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow6.setBackgroundResource(2131231069);
										header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow7.setBackgroundResource(2131231081);
										header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
									}


								}
	
}

	
	
	
	
	
	
}
