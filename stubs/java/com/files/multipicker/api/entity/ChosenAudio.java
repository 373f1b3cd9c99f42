// Stand-in for com.files.multipicker.api.entity.ChosenAudio (file picker library): a picked audio file.
package com.files.multipicker.api.entity;

public class ChosenAudio extends ChosenFile {
}
