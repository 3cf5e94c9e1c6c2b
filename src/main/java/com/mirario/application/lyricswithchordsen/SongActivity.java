package com.mirario.application.lyricswithchordsen;

import android.support.v7.app.AppCompatActivity;

public class SongActivity extends AppCompatActivity
{
}
