/*
 * Collects the settings for a new match and asks the server to create it for Global.MYTEAMID.
 * Three single-choice dialogs set the team count, the per-side size and the format. Each dialog
 * stores a label in a TextView and a server code in a field. The address and description come back
 * from two child screens through onActivityResult. On submit, the codes are derived again from the
 * visible labels where possible and the three text entries are checked. selectFriend then sends
 * the request, and a result of 1 opens the sign-up screen for the new match id.
 */
package com.sylebex.yuedong.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import org.json.JSONException;

public class NewWeiSaiActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ranks_number;
    private LinearLayout game_type;
    private LinearLayout describe;
    private LinearLayout game_address_name;
    /**
     * yourChoice, yourChoice3 and yourChoice4 hold the index picked in their dialogs. Each is
     * reset to -1 every time its dialog opens.
     */
    int yourChoice;
    int yourChoice4;
    private TextView center, describe_text;
    private String describe_Text, center_Text;
    private TextView sai_name;
    private String flag;
    private String xunhuan, lityName;
    private TextView log_out, number_team, pk_team, match_name;
    private LinearLayout saizhi;
    private String tournamentType;//循环赛=2淘汰赛=1
    /**
     * teamNumber and pk_V hold the codes sent to the server. They stay null until a dialog or the
     * submit branch sets them.
     */
    private String teamNumber;
    private String pk_V;
    int yourChoice3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_weisai);
        // The intent must carry flag, because intSetting calls equals on it and would throw on
        // null.
        flag = getIntent().getStringExtra("flag");
        intView();
        intSetting();
    }

    private void intView() {
        ((TextView) findViewById(R.id.nav_title)).setText("创建比赛");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        sai_name = (TextView) findViewById(R.id.sai_name);
        log_out = (TextView) findViewById(R.id.log_out);
        log_out.setOnClickListener(this);
        ranks_number = (LinearLayout) findViewById(R.id.ranks_number);
        number_team = (TextView) findViewById(R.id.number_team);
        ranks_number.setOnClickListener(this);
        saizhi = (LinearLayout) findViewById(R.id.saizhi);
        saizhi.setOnClickListener(this);
        game_type = (LinearLayout) findViewById(R.id.game_type);
        game_type.setOnClickListener(this);
        game_address_name = (LinearLayout) findViewById(R.id.game_address_name);
        game_address_name.setOnClickListener(this);
        pk_team = (TextView) findViewById(R.id.pk_team);
        describe = (LinearLayout) findViewById(R.id.describe);
        describe.setOnClickListener(this);
        center = (TextView) findViewById(R.id.center);
        describe_text = (TextView) findViewById(R.id.describe_text);
        match_name = (TextView) findViewById(R.id.match_name);

    }

    private void intSetting() {
        // Both "0" and "1" put an intent extra into sai_name, the same view the format dialog
        // writes. Any other flag leaves it unchanged.
        if (flag.equals("0")) {
            lityName = getIntent().getStringExtra("lityName");
            sai_name.setText(lityName);
        } else if (flag.equals("1")) {
            xunhuan = getIntent().getStringExtra("xunhuan");
            sai_name.setText(xunhuan);
        }
    }

    //单项选择队伍数
    private void showSingleChoiceDialog() {//单项的对话框
        final String[] items = {"2队", "4队", "8队", "16队", "32队"};//设置选择属性，
        yourChoice = -1;//这里的-1是判断是否选择了某一个选项。
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        // Item 0 shows as checked, but yourChoice stays -1 until an item is tapped, so pressing OK
        // without a tap changes nothing.
        singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//监听被选中的选项
                yourChoice = which;
            }
        });
        singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {//这里是确定选择后，点击确定后的监听，

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (yourChoice != -1) {//这里的-1在上面对其有赋值，所以这里可以通过这里来设置是否有选择的判断。
                    number_team.setText(items[yourChoice]);
                    // Maps the label to the count the server receives. For example, picking index
                    // 2 gives "8队" and teamNumber "8". The second if-chain matches only 16 or 32,
                    // so exactly one branch applies.
                    if (items[yourChoice].equals("2队")) {
                        teamNumber = "2";
                    } else if (items[yourChoice].equals("4队")) {
                        teamNumber = "4";
                    } else if (items[yourChoice].equals("8队")) {
                        teamNumber = "8";
                    }
                    if (items[yourChoice].equals("16队")) {
                        teamNumber = "16";
                    } else if (items[yourChoice].equals("32队")) {
                        teamNumber = "32";
                    }


                }
            }
        });
        singleChoiceDialog.show();
    }

    //单项选择比赛类型
    private void showSingleChoiceDialog3() {//单项的对话框
        final String[] items = {"3V3", "4V4", "5V5"};//设置选择属性，
        yourChoice3 = -1;//这里的-1是判断是否选择了某一个选项。
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//监听被选中的选项

                yourChoice3 = which;
            }
        });
        singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {//这里是确定选择后，点击确定后的监听，

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (yourChoice3 != -1) {//这里的-1在上面对其有赋值，所以这里可以通过这里来设置是否有选择的判断。
                    pk_team.setText(items[yourChoice3]);
                    // Per-side size becomes a code, not a number: 3V3 is "0", 4V4 is "1" and 5V5
                    // is "2".
                    if (items[yourChoice3].equals("3V3")) {
                        pk_V = "0";
                    } else if (items[yourChoice3].equals("4V4")) {
                        pk_V = "1";
                    } else if (items[yourChoice3].equals("5V5")) {
                        pk_V = "2";
                    }


                }
            }
        });
        singleChoiceDialog.show();
    }

    //单项选择赛制
    private void showSingleChoiceDialog4() {//单项的对话框
        final String[] items = {"淘汰赛", "循环赛"};//设置选择属性，
        yourChoice4 = -1;//这里的-1是判断是否选择了某一个选项。
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//监听被选中的选项

                yourChoice4 = which;
            }
        });
        singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {//这里是确定选择后，点击确定后的监听，

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (yourChoice4 != -1) {//这里的-1在上面对其有赋值，所以这里可以通过这里来设置是否有选择的判断。
                    // The chosen label replaces whatever intSetting put in sai_name, and submit
                    // reads it back from there.
                    sai_name.setText(items[yourChoice4]);
                    if (items[yourChoice4].equals("淘汰赛")) {
                        tournamentType = "1";
                    } else if (items[yourChoice4].equals("循环赛")) {
                        tournamentType = "2";
                    }


                }
            }
        });
        singleChoiceDialog.show();
    }


    /**
     * This method opens the dialog rows and the child screens, and the log_out view is what
     * submits the form.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.nav_left_region:
                finish();
                break;
            case R.id.saizhi:
                showSingleChoiceDialog4();
                break;
            case R.id.game_type:
                showSingleChoiceDialog3();
                break;
            case R.id.ranks_number:
                showSingleChoiceDialog();
                break;
            case R.id.game_address_name:
                Intent intent2 = new Intent();
                intent2.setClass(NewWeiSaiActivity.this, GameAddressActivity.class);
                // The current address text is sent under the key "adress", the same key the reply
                // uses.
                intent2.putExtra("adress", center.getText().toString());
                startActivityForResult(intent2, 1);
                break;
            case R.id.describe:
                Intent intents = new Intent();
                intents.setClass(NewWeiSaiActivity.this, DescribeActivity.class);
                intents.putExtra("describe_text", describe_text.getText().toString());
                startActivityForResult(intents, 1);
                break;
            case R.id.log_out:
                center_Text = center.getText().toString();
                describe_Text = describe_text.getText().toString();
                final String match_name_Text = match_name.getText().toString();
                final String sai_name_Text = sai_name.getText().toString();
                String game_type_team = pk_team.getText().toString();
                String number_team_Text = number_team.getText().toString();
                // tournamentType is taken again from the label, so a title set by intSetting
                // yields a type only when it equals one of the two format labels. Otherwise the
                // last dialog value, or null, stays.
                if (sai_name_Text.equals("淘汰赛")) {
                    tournamentType = "1";
                } else if (sai_name_Text.equals("循环赛")) {
                    tournamentType = "2";
                }
                // Only 3V3 and 2队 are recovered from the views here. Other size or count values
                // exist only if their dialog was confirmed on this screen; otherwise pk_V or
                // teamNumber is null.
                if (game_type_team.equals("3V3")) {
                    pk_V = "0";
                }
                if (number_team_Text.equals("2队")) {
                    teamNumber = "2";
                }

                // Only the name, description and address are required. Format, size and count are
                // sent even when unset.
                if (match_name_Text.equals("") || describe_Text.equals("") || center_Text.equals("")) {
                    AppContext.toast("以上该填写的消息不能为空哦！");
                } else {
                    // Arguments are passed by position: teamNumber lands in ranks_number_Text and
                    // pk_V lands in game_type_team.
                    selectFriend(tournamentType, teamNumber, match_name_Text, pk_V, describe_Text, center_Text);
                }

                break;
            default:
                break;
        }
    }

    //直接创建报名方法
    private void selectFriend(String tournamentType, String ranks_number_Text, String match_name_Text, String game_type_team, String describe_Text, String center_Text) {
        // Request order: type, team id, count, address, per-side code, description, name.
        YueDongHttpPost.createMicroRoom(tournamentType, Global.MYTEAMID, ranks_number_Text, center_Text, game_type_team, describe_Text, match_name_Text, new YueDongHttpPostCallback() {

            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer sJson = new ServerAnswer(json);
                    if (sJson.result == 1) {
                        // On result 1 the data field holds the new match id. Any other result does
                        // nothing, and a missing data key is only printed.
                        String micro_id = sJson.obj.getString("data");
                        // The reply comes on the request's thread: the toast needs the main one.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.toast("报名成功！");
                            }
                        });
                        // The sign-up screen gets the new id as micro_id along with flag "0", the
                        // same flag MyWeiSaiActivity sends.
                        Intent intent = new Intent();
                        intent.putExtra("micro_id",micro_id);
                        intent.putExtra("flag","0");
                        intent.setClass(NewWeiSaiActivity.this, WeiSaiSignActivity.class);
                        startActivityForResult(intent, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens are started with request code 1, so only the result code tells them
        // apart: 38 returns the address under "adress", and Global.DESCRIBE returns the
        // description.
        if (resultCode == 38) {
            String center = data.getStringExtra("adress");
            TextView centers = (TextView) findViewById(R.id.center);
            centers.setText(center);

        }
        if (resultCode == Global.DESCRIBE) {
            String describe_text = data.getStringExtra("describe_text");
            TextView describe_textss = (TextView) findViewById(R.id.describe_text);
            describe_textss.setText(describe_text);
        }
    }
}
