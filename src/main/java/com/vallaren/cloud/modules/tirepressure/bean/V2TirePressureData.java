package com.vallaren.cloud.modules.tirepressure.bean;

import androidx.annotation.Keep;

/**
 * The latest reading of both tires of a vehicle (v5/tire_gauge/realtime).
 */
@Keep
public class V2TirePressureData {
    private Tire front;
    private Tire rear;

    public Tire getFront() {
        return front;
    }

    public void setFront(Tire front) {
        this.front = front;
    }

    public Tire getRear() {
        return rear;
    }

    public void setRear(Tire rear) {
        this.rear = rear;
    }

    /**
     * One tire's sensor: its id, pressure, temperature, the time of the reading and its state.
     */
    @Keep
    public static class Tire {
        private String id;
        private float pressure;
        private float temperature;
        private String lastupdate;
        private Status status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public float getPressure() {
            return pressure;
        }

        public void setPressure(float pressure) {
            this.pressure = pressure;
        }

        public float getTemperature() {
            return temperature;
        }

        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }
    }

    @Keep
    public static class Status {
        private boolean connected;
        private boolean paired;
        private boolean power_low;

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        public boolean isPaired() {
            return paired;
        }

        public void setPaired(boolean paired) {
            this.paired = paired;
        }

        public boolean isPower_low() {
            return power_low;
        }

        public void setPower_low(boolean power_low) {
            this.power_low = power_low;
        }
    }
}
