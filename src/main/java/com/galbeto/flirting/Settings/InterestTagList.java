package com.galbeto.flirting.Settings;

import java.util.ArrayList;
import java.util.Arrays;

// The interests to choose from; their order gives the tag positions.
class InterestTagList extends ArrayList<String> {

    InterestTagList(ChoiceInterestsActivity owner) {
        super(Arrays.asList("Music", "Movies", "Travel", "Sports", "Reading", "Cooking", "Dancing", "Fitness",
                "Photography", "Gaming", "Art", "Fashion", "Pets", "Hiking", "Coffee", "Yoga"));
    }
}
