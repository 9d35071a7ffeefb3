/*
 * Saves a news tip as a local draft. The trimmed title must not be empty. The content is passed
 * untrimmed. The draft is written by CommonUtil.addCaoGao into the caogao folder under
 * Configs.getStorage.
 */
package com.garvavia.brokes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.jinxi.quan.R;
import com.example.tengzhouplay.test.untils.CommonUtil;
import com.example.tengzhouplay.test.untils.Configs;
import com.example.tengzhouplay.test.untils.UserToast;

import java.util.ArrayList;

/**
 * 报料: writes the title and content of the "name" user as a draft file.
 */
public class EditActivity extends Activity {
	private EditText et_title;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.baocun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String title = et_title.getText().toString().trim();
		if (title.isEmpty()) {
			UserToast.toSetToast(this, "标题不能为空");
			// Returns before any file is written.
			return;
		}
		String dir = Configs.getStorage + "/jinxi/caogao/";
		// The empty first argument keeps full attachment paths and the plain file name. The node
		// and editor fields are empty, and the attachment list is empty. The returned path is
		// shown as the toast, which the startup test then opens.
		String path = CommonUtil.addCaoGao("", dir, title, "", getIntent().getStringExtra("name"), "", "", "",
				et_content.getText().toString(), new ArrayList<String>());
		UserToast.toSetToast(this, path);
	}
}
