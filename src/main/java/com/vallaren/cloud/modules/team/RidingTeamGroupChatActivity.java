/*
 * Defines a screen that, on creation, calls the superclass first so AppCompat state is restored
 * and then inflates the group chat layout as its content.
 */
package com.vallaren.cloud.modules.team;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallaren.cloud.R;

import org.jetbrains.annotations.Nullable;

/***
 *  骑行小队群聊页
 */
public final class RidingTeamGroupChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.riding_team_group_chat_activity);
    }
}
