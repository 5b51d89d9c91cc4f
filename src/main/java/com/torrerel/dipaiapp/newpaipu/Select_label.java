/*
 * Builds a multi-select filter screen from the recommended list's JSON and passes the chosen
 * labels to the search screen. onCreate parses the payload, stores the full player list for
 * Select_people, and adds five sections in a fixed order. Each section appends its own pick list
 * to selected, so a section's position equals its list index. A label click toggles its text in
 * that list and recolours the label. Reset empties every list, and confirm reads the lists by
 * index. onResume takes back a player chosen in Select_people through a shared preference.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.bean.Search_platfrom.Search_chip_bean;
import com.torrerel.bean.Search_platfrom.Search_leixing_bean;
import com.torrerel.bean.Search_platfrom.Search_platfrom_bean;
import com.torrerel.bean.Search_platfrom.Search_position_bean;
import com.torrerel.bean.Search_platfrom.Search_starts_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.widget.DPActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hand-record filter. The extra "data" is the recommended list's answer: its "search" holds the
 * choices of each section (平台, 类型, 位置, 筹码, 明星选手, each {"val":[...]}), its "all_search"
 * all players by initial, which Select_people reads from the "allstar" preferences. Any number of
 * labels may be picked; confirming opens Search_all_activity with each section's picks as a list
 * text such as "[a, b]".
 */
public class Select_label extends DPActivity {
	/**
	 * Index of the player section in selected: it is the fifth section added in onCreate.
	 */
	private static final int STARS = 4;
	/**
	 * Each label has weight 1 in a row whose weight sum is this value, so labels share the row
	 * width in equal quarters.
	 */
	private static final int PER_ROW = 4;
	/**
	 * The picks of each section, in the order the sections are shown.
	 */
	private List<List<String>> selected = new ArrayList<>();
	/**
	 * Every clickable label. Reset uses this list to repaint them all, and findLabel uses it to
	 * skip "更多".
	 */
	private List<TextView> labels = new ArrayList<>();
	private LinearLayout layoutLabels, starSection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_label);

		ImageView imgBack = (ImageView) findViewById(R.id.img_vipback);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layoutLabels = (LinearLayout) findViewById(R.id.layout_labels);

		// optString gives "" for a missing key, and a parse failure leaves both values "".
		String search = "", allSearch = "";
		try {
			JSONObject json = new JSONObject(getIntent().getStringExtra("data"));
			search = json.optString("search");
			allSearch = json.optString("all_search");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the list is stored before Select_people can be opened
		// from this screen.
		getSharedPreferences("allstar", Context.MODE_PRIVATE).edit().putString("star", allSearch).commit();
		// A player picked in Select_people comes back through this preference; an old one is dropped.
		getSharedPreferences("select_star", Context.MODE_PRIVATE).edit().remove("select_stars").commit();

		Search_platfrom_bean platform = Search_platfrom_bean.search_platfrom_bean(search);
		Search_leixing_bean type = Search_leixing_bean.search_platfrom_bean(search);
		Search_position_bean position = Search_position_bean.search_platfrom_bean(search);
		Search_chip_bean chip = Search_chip_bean.search_platfrom_bean(search);
		Search_starts_bean stars = Search_starts_bean.search_platfrom_bean(search);
		// A null bean still adds the section with its title and an empty pick list, so indices 0
		// to 4 always exist when confirm runs.
		addSection("平台", platform == null ? null : platform.val);
		addSection("类型", type == null ? null : type.val);
		addSection("位置", position == null ? null : position.val);
		addSection("筹码", chip == null ? null : chip.val);
		starSection = addSection("明星选手", stars == null ? null : stars.val);
		// Index -1 keeps "更多" out of labels and out of selected, so it is never picked or reset.
		// Players added later are placed after it in the same rows.
		TextView more = addLabel(starSection, -1, "更多");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Select_label.this, Select_people.class));
			}
		});

		findViewById(R.id.txt_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Labels added from Select_people stay on screen; reset only unpicks them.
				for (List<String> list : selected) {
					list.clear();
				}
				for (TextView label : labels) {
					showPicked(label, false);
				}
			}
		});
		findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Select_label.this, Search_all_activity.class);
				// The order 0 to 4 follows the addSection calls in onCreate, so reordering those
				// calls changes which extra carries which picks. An empty section gives "[]".
				intent.putExtra("playfrom", selected.get(0).toString());
				intent.putExtra("computers", selected.get(1).toString());
				intent.putExtra("position", selected.get(2).toString());
				intent.putExtra("chip", selected.get(3).toString());
				intent.putExtra("starname", selected.get(STARS).toString());
				startActivity(intent);
			}
		});
	}

	/**
	 * A player picked in Select_people is added to the player picks, with a label of its own.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences share = getSharedPreferences("select_star", Context.MODE_PRIVATE);
		// Empty when nothing has been picked since the last read.
		String star = share.getString("select_stars", "");
		if (star.length() > 0) {
			// The preference is removed at once, so coming back to this screen again does not
			// reread the same player.
			share.edit().remove("select_stars").commit();
			// A player that is already picked is ignored, so neither a duplicate pick nor a second
			// label is added.
			if (!selected.get(STARS).contains(star)) {
				selected.get(STARS).add(star);
				// An existing player label with the same text is reused. Otherwise a new label is
				// appended after "更多" with index STARS, so it toggles like the others.
				TextView label = findLabel(starSection, star);
				showPicked(label != null ? label : addLabel(starSection, STARS, star), true);
			}
		}
	}

	private LinearLayout addSection(String title, List<String> vals) {
		TextView txtTitle = new TextView(this);
		txtTitle.setText(title);
		txtTitle.setTextColor(0xff333333);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, CVTD.getSize(30));
		txtTitle.setPadding(CVTD.getSize(30), CVTD.getSize(30), 0, CVTD.getSize(10));
		layoutLabels.addView(txtTitle);
		LinearLayout section = new LinearLayout(this);
		section.setOrientation(LinearLayout.VERTICAL);
		section.setPadding(CVTD.getSize(20), 0, CVTD.getSize(20), 0);
		layoutLabels.addView(section);

		// The new list's index is selected.size() - 1, and the labels below capture that same
		// index; for example, the third section gets index 2.
		selected.add(new ArrayList<String>());
		if (vals != null) {
			for (String val : vals) {
				addLabel(section, selected.size() - 1, val);
			}
		}
		return section;
	}

	/**
	 * Labels go PER_ROW to a row. A label of section -1 only takes a click listener of its own.
	 */
	private TextView addLabel(LinearLayout section, final int index, final String text) {
		// The section's last row, or null when the section has no rows yet.
		LinearLayout row = section.getChildCount() == 0 ? null
				: (LinearLayout) section.getChildAt(section.getChildCount() - 1);
		// A full row starts a new one. For example, the fifth label opens a second row, whose
		// weight sum is still 4, so a lone label takes a quarter of the width.
		if (row == null || row.getChildCount() == PER_ROW) {
			row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setWeightSum(PER_ROW);
			section.addView(row);
		}
		final TextView label = new TextView(this);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		label.setSingleLine(true);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, CVTD.getSize(26));
		// Width 0 with weight 1 lets the row divide its width by weight alone.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, CVTD.getSize(64), 1);
		lp.setMargins(CVTD.getSize(10), CVTD.getSize(10), CVTD.getSize(10), CVTD.getSize(10));
		row.addView(label, lp);
		showPicked(label, false);
		if (index >= 0) {
			labels.add(label);
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<String> picks = selected.get(index);
					// Picks are keyed by text, so two labels with the same text in one section
					// share a single pick but are recoloured separately.
					boolean picked = !picks.contains(text);
					if (picked) {
						picks.add(text);
					} else {
						picks.remove(text);
					}
					showPicked(label, picked);
				}
			});
		}
		return label;
	}

	private TextView findLabel(LinearLayout section, String text) {
		for (int i = 0; i < section.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) section.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				TextView label = (TextView) row.getChildAt(j);
				// addLabel builds every section child as a row and every row child as a TextView,
				// so the casts hold. The labels check means "更多" is never returned.
				if (labels.contains(label) && text.equals(label.getText().toString())) {
					return label;
				}
			}
		}
		return null;
	}

	private void showPicked(TextView label, boolean picked) {
		label.setBackgroundColor(picked ? 0xffe40000 : 0xfff2f2f2);
		label.setTextColor(picked ? 0xffffffff : 0xff333333);
	}
}
