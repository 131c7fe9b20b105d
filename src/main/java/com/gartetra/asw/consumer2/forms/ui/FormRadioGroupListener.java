/*
 * Routes each check change in a radio group to FormRadioGroup.validateOnCheck, together with the
 * form, step, handlers and read-only flag. All of these are fixed in final fields at construction.
 */
package com.gartetra.asw.consumer2.forms.ui;

import android.widget.RadioGroup;

import com.gartetra.asw.consumer2.forms.models.Form;
import com.gartetra.asw.consumer2.forms.models.Step;

import handlers.AnswerHandler;
import handlers.StepHandler;

public final class FormRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    public final FormRadioGroup radioGroup;
    public final Form form;
    public final Step step;
    public final AnswerHandler answerHandler;
    public final StepHandler stepHandler;
    public final boolean readOnly;

    public FormRadioGroupListener(FormRadioGroup radioGroup, Form form, Step step, AnswerHandler answerHandler, StepHandler stepHandler, boolean readOnly) {
        this.radioGroup = radioGroup;
        this.form = form;
        this.step = step;
        this.answerHandler = answerHandler;
        this.stepHandler = stepHandler;
        this.readOnly = readOnly;
    }

    @Override
    public final void onCheckedChanged(RadioGroup v, int position) {
        // The int from RadioGroup is the checked button's id, or -1 when the check is cleared, not
        // a list position.
        FormRadioGroup.validateOnCheck(radioGroup, form, step, answerHandler, stepHandler, readOnly, v, position);
    }
}
