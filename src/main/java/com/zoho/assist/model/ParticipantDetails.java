/*
 * Holds one session participant: email, name, id, liveness, whether a dialog was shown for them,
 * and their type and technology. findOS derives the participant's OS from the technology and type
 * together. Within this class the os field is read only by toString and has no setter, so it stays
 * null until findOS runs. Changing the technology or type later does not update it until findOS is
 * called again.
 */
package com.zoho.assist.model;

import com.zoho.assist.util.Log;

public class ParticipantDetails {
    String email;
    String participantName;
    String participantId;
    boolean alive;
    boolean shownDialogForUser;
    ParticipantType type;
    ParticipantTechnology technology;
    ParticipantOS os;

    /**
     * Leaves every field at its default: null references and false flags.
     */
    public ParticipantDetails(){
        Log.d("ParticipantDetails", "Do nothing here");
    }

    /**
     * Arguments run email, id, name, unlike the field order. These are all Strings, so swapped
     * arguments still compile. os is not set here.
     */
    public ParticipantDetails(String email, String participantId, String participantName, boolean alive, ParticipantType type, ParticipantTechnology technology, boolean shownDialogForUser) {
        this.email = email;
        this.participantId = participantId;
        this.participantName = participantName;
        this.alive = alive;
        this.type = type;
        this.technology = technology;
        this.shownDialogForUser = shownDialogForUser;
    }

    /**
     * Only the pairs below map to a known OS. For example, JAVA with AGENT and JAVA with VIEWER
     * both give ANDROID, while OBJECTIVEC gives MAC for an AGENT and IPAD for a VIEWER.
     */
    public void findOS(){
        if(technology == ParticipantTechnology.ACTIVEX  && type == ParticipantType.AGENT){
            os = ParticipantOS.WINDOWS;
        }else if(technology == ParticipantTechnology.OBJECTIVEC  && type == ParticipantType.AGENT){
            os = ParticipantOS.MAC;
        }else if(technology == ParticipantTechnology.JAVA  && type == ParticipantType.AGENT){
            os = ParticipantOS.ANDROID;
        }else if(technology == ParticipantTechnology.OBJECTIVEC  && type == ParticipantType.VIEWER){
            os = ParticipantOS.IPAD;
        }else if(technology == ParticipantTechnology.JAVA  && type == ParticipantType.VIEWER){
            os = ParticipantOS.ANDROID;
        }else {
            os = ParticipantOS.UNDECIDED;
        }
    }

    /**
     * Shows "null" for OS when findOS has not yet run.
     */
    public String toString(){
        return "Name:: "+participantName +
                " email:: "+email+
                " id:: "+participantId+
                " tech:: "+technology+
                " type:: "+type+
                " OS:: "+os+
                " alive:: "+alive;
    }

    public String getEmail() {
        return email;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getParticipantName() {
        return participantName;
    }

    public ParticipantTechnology getTechnology() {
        return technology;
    }

    public ParticipantType getType() {
        return type;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isShownDialogForUser() {
        return shownDialogForUser;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public void setShownDialogForUser(boolean shownDialogForUser) {
        this.shownDialogForUser = shownDialogForUser;
    }

    /**
     * Does not recompute os; call findOS afterwards to keep it in step.
     */
    public void setTechnology(ParticipantTechnology technology) {
        this.technology = technology;
    }

    /**
     * Does not recompute os; call findOS afterwards to keep it in step.
     */
    public void setType(ParticipantType type) {
        this.type = type;
    }

    public enum ParticipantType {
        AGENT, VIEWER;
    }

    public enum ParticipantTechnology {
        HTML5, JAVA, ACTIVEX, OBJECTIVEC;
    }

    public enum ParticipantOS{
        WINDOWS, MAC, IPAD, ANDROID, LINUX, UNDECIDED
    }
}
