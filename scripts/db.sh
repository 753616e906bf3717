#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when missing, starts it on localhost and creates the
# database and user that src/main/resources/application.yml names.
set -eu
if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for _ in $(seq 60); do mariadb-admin ping --silent 2>/dev/null && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS melrelia CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'melrelia'@'localhost' IDENTIFIED BY 'melrelia';
GRANT ALL ON melrelia.* TO 'melrelia'@'localhost';"
