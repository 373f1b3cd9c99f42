// Stand-in for com.files.multipicker.api.entity.ChosenVideo (file picker library): a picked video file.
package com.files.multipicker.api.entity;

public class ChosenVideo extends ChosenFile {
}
