/*
 * Shows bitmap thumbnails, each with a check box, and limits how many may be ticked. getView binds
 * each row, puts the position into the view ids, and sends thumbnail taps to the check box. The
 * check box's click handler counts the ticked entries in the checked array, then either toggles
 * the clicked entry or refuses it. The checked array is written in place, so the caller that
 * passed it sees every change.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import in.mtab.android.marutisuzuki.R;

public class GalleryAdapter  extends BaseAdapter{
	private Context context;
	private Bitmap[] bitmaps;
	/**
	 * Parallel to bitmaps: entry i holds the tick of bitmap i, so it needs at least bitmaps.length
	 * entries.
	 */
	private boolean[] checked;
	private String[] labels;
	private int maxSelect;

	private LayoutInflater inflater;
	public GalleryAdapter(Context context, Bitmap[] bitmaps, boolean[] checked, 
			String[] labels, int maxSelect) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.checked = checked;
		this.labels = labels;
		this.maxSelect = maxSelect;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return bitmaps.length;
	}
	@Override
	public Object getItem(int position) {
		return bitmaps[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, 
			ViewGroup parent) {
		final GalleryViewHolder holder;
		if(convertView == null){
			holder = new GalleryViewHolder();
			convertView = inflater.inflate(R.layout.galleryitem, null);
			holder.thumbnail = convertView.findViewById(R.id.thumbImage);
			holder.checkBox = convertView.findViewById(R.id.itemCheckBox);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		// The ids carry the position to onCheckBoxClick, which reads it back as an index into
		// checked.
		holder.checkBox.setId(position);
		holder.thumbnail.setId(position);
		holder.checkBox.setOnClickListener(view -> onCheckBoxClick(view));
		holder.thumbnail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping the image acts as tapping the box, so both taps go through the same
				// limit check.
				holder.checkBox.performClick();
			}
		});
		holder.thumbnail.setImageBitmap(bitmaps[position]);
		holder.checkBox.setChecked(checked[position]);
		holder.position = position;
		return convertView;
	}
	private void onCheckBoxClick(View view){
		int countCheck = 0;
		for(boolean b:checked){
			if(b) countCheck++;
		}
		CheckBox checkBox = (CheckBox) view;
		int id = checkBox.getId();
		// Example with maxSelect 3: at two ticks a click toggles the box; at three ticks any
		// click, even on a ticked box, clears that entry and shows the toast.
		if(countCheck < maxSelect){
			if(checked[id]){
				checkBox.setChecked(false);
				checked[id] = false;
			} else {
				checkBox.setChecked(true);
				checked[id] = true;
			}
		} else {
			checkBox.setChecked(false);
			checked[id] = false;
			Toast.makeText(context, "You can only select " + maxSelect + "items", Toast.LENGTH_SHORT).show();
		}
	}
	class GalleryViewHolder{
		ImageView thumbnail;
		CheckBox checkBox;
		int position;
	}
}
