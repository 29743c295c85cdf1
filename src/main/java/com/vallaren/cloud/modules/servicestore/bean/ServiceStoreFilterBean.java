package com.vallaren.cloud.modules.servicestore.bean;

import java.util.List;

/**
 * The store list's filter: the vehicle types, services and store types to show, each marked
 * selected or not; selected ones go to the store search as its parameters.
 */
public class ServiceStoreFilterBean {

    private List<SelectedTag> vehicleType;
    private List<SelectedTag> service;
    private List<StoreType> storeTypes;

    public List<SelectedTag> getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(List<SelectedTag> vehicleType) {
        this.vehicleType = vehicleType;
    }

    public List<SelectedTag> getService() {
        return service;
    }

    public void setService(List<SelectedTag> service) {
        this.service = service;
    }

    public List<StoreType> getStoreTypes() {
        return storeTypes;
    }

    public void setStoreTypes(List<StoreType> storeTypes) {
        this.storeTypes = storeTypes;
    }

    /**
     * A tag of the filter (a vehicle type or a service) and whether it is selected.
     */
    public static class SelectedTag {

        private String name;
        private boolean isSelected;

        public SelectedTag() {
        }

        public SelectedTag(String name, boolean isSelected) {
            this.name = name;
            this.isSelected = isSelected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * A store type: its id (sent with the search), its name and whether it is selected.
     */
    public static class StoreType {

        private String id;
        private String name;
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
