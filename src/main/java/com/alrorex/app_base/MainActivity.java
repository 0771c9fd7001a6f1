/*
 * Hosts the main screen. The constructor builds the MainViewModel holder from three
 * ViewModelProducer instances with modes 0, 1 and 2. onCreate installs a splash screen chosen by
 * API level, sets composable content, and then hands the activity to every controller. The
 * controllers collection is shared by each lifecycle override and must be assigned before any of
 * them runs, because getControllers throws while it is still null. Each override calls its
 * superclass first and only then walks the controllers.
 */
package com.alrorex.app_base;

import splash.SplashCondition;

import viewmodel.MainViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import H0.q_2;

import main.BaseMainActivity;
import main.MainContent;
import main.ViewModelProducer;

import U2.g_2;

import android.app.ComponentCaller;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.P_2;

import controller.ActivityController;

import j3.f0_2;

import p6.a_2;

import r1.c_2;

import z0.e0_2;

public final class MainActivity extends BaseMainActivity {
    public static final int $stable = 0;
    /**
     * Read only through getControllers. onActivityResult, onCreate and the other lifecycle
     * overrides all fail if this is still null when they run.
     */
    public a_2 controllers;
    public final q_2 viewModel;

    public MainActivity() {
        // The mode-0 producer fills the factory slot of the q_2 constructor, and modes 1 and 2
        // fill the other two slots.
        ViewModelProducer factoryProducer = new ViewModelProducer(this, 0);
        this.viewModel = new q_2(Reflection.getOrCreateKotlinClass(MainViewModel.class), new ViewModelProducer(this, 1), factoryProducer, new ViewModelProducer(this, 2));
    }

    public final a_2 getControllers() {
        a_2 value = this.controllers;
        if (value != null) {
            return value;
        }
        // Throws Kotlin's uninitialized-property exception. The throw null after it is never
        // reached and only satisfies the method's return requirement.
        Intrinsics.throwUninitializedPropertyAccessException("controllers");
        throw null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent, ComponentCaller componentCaller) {
        super.onActivityResult(requestCode, resultCode, intent, componentCaller);
        for (ActivityController controller : (Iterable<ActivityController>) getControllers().get()) {
            controller.getClass();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        g_2.T(getWindow(), false);
        // API 31 and above get c_2 and older releases get f0_2. Both are driven through the same i
        // call and then given the SplashCondition through l.
        f0_2 splashScreen = (Build.VERSION.SDK_INT >= 31) ? new c_2(this) : new f0_2(this);
        splashScreen.i();
        splashScreen.l(new SplashCondition(9, this));
        // A single content object is built here and set on whichever e0_2 ends up in the content
        // frame.
        V.b_2 content = new V.b_2(1436145338, new MainContent(this, 1), true);
        ViewGroup.LayoutParams layoutParams = d.c_2.a;
        ViewGroup parent = (ViewGroup) (getWindow().getDecorView().findViewById(android.R.id.content));
        // Only the first child of android.R.id.content is inspected, so a compose view sitting at
        // any other index is not found.
        View child = parent.getChildAt(0);
        // Reuse the compose view if one is already attached to the content frame
        e0_2 composeView = (child instanceof e0_2 ? (e0_2) child : null);
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            composeView = new e0_2(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            // Before the new view is attached, each of the three decor-view slots gets this
            // activity only when its getter returns null, so a value that is already present is
            // kept.
            final View decorView = getWindow().getDecorView();
            if (P_2.g(decorView) == null) {
                P_2.l(decorView, this);
            }
            if (P_2.h(decorView) == null) {
                P_2.m(decorView, this);
            }
            if (D7.a_2.H(decorView) == null) {
                D7.a_2.o0(decorView, this);
            }
            setContentView(composeView, d.c_2.a);
        }

        // Controllers receive onCreate only after the content view is in place and the splash
        // condition is registered.
        for (ActivityController controller : (Iterable<ActivityController>) getControllers().get()) {
            controller.onCreate(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Controllers are torn down after super.onDestroy has already run.
        for (ActivityController controller : (Iterable<ActivityController>) getControllers().get()) {
            controller.onDestroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        for (ActivityController controller : (Iterable<ActivityController>) getControllers().get()) {
            controller.getClass();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        for (ActivityController controller : (Iterable<ActivityController>) getControllers().get()) {
            controller.getClass();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        for (ActivityController controller : (Iterable<ActivityController>) getControllers().get()) {
            controller.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        for (ActivityController controller : (Iterable<ActivityController>) getControllers().get()) {
            controller.getClass();
        }
    }
}
